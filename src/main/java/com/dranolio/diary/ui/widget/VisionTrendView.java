/*
 * Draws a two-line trend chart of either myopia or astigmatism values, picking the left and right
 * series by visionType. onDraw lays out a legend row, a five-line labelled grid, both series, and
 * the first and last date labels. drawSeries maps each value into the grid using the minimum and
 * span that onDraw computes, and drawLegend returns where the next legend entry starts. If no
 * series holds a value, or only the unselected type does, a message is drawn instead of the chart.
 * setVisionType changes the type and redraws only on a change.
 */
package com.dranolio.diary.ui.widget;

import kotlin.NoWhenBranchMatchedException;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

import app.trend.VisionTrendType;

public final class VisionTrendView extends View {
    public final Paint axisPaint;
    public final int astigmatismLeftColor;
    public final int astigmatismRightColor;
    public boolean dirty;
    public final Paint linePaint;
    public final Paint legendPaint;
    public final int myopiaLeftColor;
    public final int myopiaRightColor;
    /**
     * These lists hold Double entries, where null marks a position with no value; drawing skips
     * such entries. All lists start empty.
     */
    public List dates;
    public List myopiaLeft;
    public List myopiaRight;
    public List astigmatismLeft;

    public List astigmatismRight;
    public VisionTrendType visionType;

    public VisionTrendView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        List empty = CollectionsKt.emptyList();
        this.dates = empty;
        this.myopiaLeft = empty;
        this.myopiaRight = empty;
        this.astigmatismLeft = empty;
        this.astigmatismRight = empty;
        this.visionType = VisionTrendType.MYOPIA;
        this.myopiaLeftColor = resolveColor(2131034194);
        this.myopiaRightColor = resolveColor(2131034196);
        this.astigmatismLeftColor = resolveColor(2131034193);
        this.astigmatismRightColor = resolveColor(2131034195);

        int color = resolveColor(2131034192);
        int color2 = resolveColor(2131034936);

        // Flag 1 is Paint.ANTI_ALIAS_FLAG; this 1dp stroke paint draws the horizontal grid lines.
        Paint paint = new Paint(1);
        paint.setColor(color);
        paint.setStrokeWidth(dp(1.0f));
        paint.setStyle(Paint.Style.STROKE);

        this.linePaint = paint;

        // axisPaint draws the value labels, the date labels and the no-data messages at 10sp.
        Paint paint2 = new Paint(1);
        paint2.setColor(color2);
        paint2.setTextSize(sp(10.0f));

        this.axisPaint = paint2;

        Paint paint3 = new Paint(1);
        paint3.setColor(color2);
        paint3.setTextSize(sp(10.5f));

        this.legendPaint = paint3;
    }

    /**
     * dirty is set on every call, but the view is invalidated only when the type really changes,
     * so setting the same type again causes no redraw.
     */
    public static void setVisionType(VisionTrendView view, VisionTrendType type) {
        view.dirty = true;
        if (view.visionType != type) {
            view.visionType = type;
            view.invalidate();
        }
    }

    public final int resolveColor(int i) {
        return ContextCompat.getColor(getContext(), i);
    }

    /**
     * At density 2.0, dp(12) is 24px; sp uses scaledDensity, so it follows the user's font-size
     * setting.
     */
    public final float dp(float f) {
        return getResources().getDisplayMetrics().density * f;
    }

    public final float sp(float f) {
        return getResources().getDisplayMetrics().scaledDensity * f;
    }

    // Draws one legend entry and returns the x where the next entry starts.
    public final float drawLegend(Canvas canvas, float f, float f2, int i, String str, boolean z) {
        Paint paint = new Paint(1);
        paint.setColor(i);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(2.0f));
        paint.setStrokeCap(Paint.Cap.ROUND);

        if (z) {
            paint.setPathEffect(new DashPathEffect(new float[]{dp(3.0f), dp(2.5f)}, 0.0f));
        }

        // A 12dp sample line, raised sp(3.5) above the text baseline f2, comes before the label,
        // which starts 16dp after f.
        float f3 = f2 - sp(3.5f);

        canvas.drawLine(f, f3, dp(12.0f) + f, f3, paint);

        canvas.drawText(str, dp(16.0f) + f, f2, this.legendPaint);

        // Example at density 2 with f = 76px and a label 50px wide: 76 + 32 + 50 + 20 = 178px,
        // which leaves a 10dp gap before the next entry.
        return dp(10.0f) + (this.legendPaint.measureText(str) + (dp(16.0f) + f));
    }

    /**
     * Plots one series across x from f to f2, with f3 as the top and f4 as the bottom of the plot.
     * d is the value drawn at the bottom and d2 the span up to the top. z makes the line thinner
     * and dashed, and z2 draws square markers instead of circles.
     */
    public final void drawSeries(Canvas canvas, List list, int i, float f, float f2, float f3,
                                  float f4, double d, double d2, boolean z, boolean z2) {
        if (list.isEmpty()) {
            return;
        }

        Paint paint = new Paint(1);
        paint.setColor(i);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(z ? dp(1.8f) : dp(2.4f));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (z) {
            paint.setPathEffect(new DashPathEffect(new float[]{dp(4.0f), dp(3.0f)}, 0.0f));
        }

        Paint paint2 = new Paint(1);
        paint2.setColor(i);
        paint2.setStyle(Paint.Style.FILL);

        Path path = new Path();
        int size = list.size();
        boolean z3 = false;
        for (int i2 = 0; i2 < size; i2++) {
            Double d3 = (Double) list.get(i2);
            if (d3 != null) {
                double doubleValue = d3.doubleValue();
                // x comes from the index, so a null entry still uses up its slot; three entries
                // from 38 to 338 land at 38, 188 and 338, and a lone entry is centred.
                float f5 = size == 1 ? (f + f2) / 2.0f :
                        f + (((f2 - f) * i2) / (size - 1));
                // y is linear in the value: d lands on f4 and d + d2 on f3. A span of zero or less
                // puts every point halfway between them.
                float f6 = f4 - (((f4 - f3) *
                        ((float) (d2 <= 0.0d ?
                                0.5d : (doubleValue - d) / d2))));

                // The path starts at the first non-null value, and each later value extends it
                // with lineTo, so gaps left by null entries are bridged by a straight segment.
                if (!z3) {
                    path.moveTo(f5, f6);
                    z3 = true;
                } else {
                    path.lineTo(f5, f6);
                }

                if (z2) {
                    float f7 = dp(2.4f);
                    canvas.drawRect(new RectF(f5 - f7, f6 - f7, f5 + f7, f6 + f7), paint2);
                } else {
                    canvas.drawCircle(f5, f6, dp(2.8f), paint2);
                }
            }
        }
        // The line is stroked after all the markers, so it lies over them, and only when at least
        // one value was plotted.
        if (z3) {
            canvas.drawPath(path, paint);
        }
    }

    /**
     * True when the left or right list of the given type holds a non-null value. Ordinal 0 reads
     * the myopia lists, ordinal 1 the astigmatism lists, and any other ordinal throws.
     */
    public final boolean hasData(VisionTrendType visionTrendType) {
        int iOrdinal = visionTrendType.ordinal();
        if (iOrdinal != 0) {
            if (iOrdinal != 1) {
                throw new NoWhenBranchMatchedException();
            }

            Iterator it = ((Iterable) CollectionsKt.plus((Collection)
                    this.astigmatismLeft, (Iterable) this.astigmatismRight
            )).iterator();

            if (!it.hasNext()) {
                return false;
            }

            do {
                if (((Double) it.next()) != null) {
                    return true;
                }
            } while (it.hasNext());

            return false;
        }

        Iterator it = ((Iterable) CollectionsKt.plus((Collection)
                this.myopiaLeft, (Iterable) this.myopiaRight
        )).iterator();

        if (!it.hasNext()) {
            return false;
        }

        do {
            if (((Double) it.next()) != null) {
                return true;
            }
        } while (it.hasNext());

        return false;
    }

    /**
     * Index 0 picks the left colour and any other index the right colour of the current type.
     */
    public final int getLineColor(int i) {
        int iOrdinal = this.visionType.ordinal();
        if (iOrdinal != 0) {
            if (iOrdinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            return i == 0 ? this.astigmatismLeftColor : this.astigmatismRightColor;
        } else {
            return i == 0 ? this.myopiaLeftColor : this.myopiaRightColor;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        List list;
        List list2;

        int labelRes;

        super.onDraw(canvas);

        // The legend baseline is sp(13) from the top. The grid runs from 8dp + sp(4) below that
        // baseline down to 20dp above the bottom, and from x = 38dp to 12dp short of the right
        // edge; the left margin holds the value labels.
        float legendY = sp(13.0f);
        float textTop = dp(8.0f) + legendY;
        float leftLegendX = dp(38.0f);
        float gridRight = (getWidth() - dp(12.0f));
        float gridTop = sp(4.0f) + textTop;
        float gridBottom = getHeight() - dp(20.0f);

        VisionTrendType visionTrendType = this.visionType;
        // Both legend samples are dashed for astigmatism, matching how drawSeries draws those
        // series.
        boolean z = visionTrendType == VisionTrendType.ASTIGMATISM;

        int i;
        int i2 = getLineColor(0);
        Context context = getContext();
        int iOrdinal = this.visionType.ordinal();
        if (iOrdinal != 0) {
            if (iOrdinal != 1) {
                throw new NoWhenBranchMatchedException();
            }


            labelRes = 2131820703;
        } else {
            labelRes = 2131820704;
        }

        String label0 = context.getString(labelRes);

        float legendEndX = drawLegend(canvas, leftLegendX, legendY, i2, label0, z);
        int i3 = getLineColor(1);
        Context context2 = getContext();

        int iOrdinal2 = this.visionType.ordinal();

        if (iOrdinal2 != 0) {
            if (iOrdinal2 != 1) {
                throw new NoWhenBranchMatchedException();
            }

            i = 2131820705;
        } else {
            i = 2131820706;
        }

        String label1 = context2.getString(i);
        drawLegend(canvas, legendEndX, legendY, i3, label1, z);

        VisionTrendType visionTrendType2 = this.visionType;

        int iOrdinal3 = visionTrendType2.ordinal();

        if (iOrdinal3 != 0) {
            if (iOrdinal3 != 1) {
                throw new NoWhenBranchMatchedException();
            }
            list = this.astigmatismLeft;
            list2 = this.astigmatismRight;
        } else {
            list = this.myopiaLeft;
            list2 = this.myopiaRight;
        }

        List list3 = list;
        List list5 = list2;

        // Two messages are told apart: one when neither type has any value, and another when only
        // the unselected type has values.
        boolean z2 = hasData(VisionTrendType.MYOPIA) || hasData(VisionTrendType.ASTIGMATISM);

        Paint paint = this.axisPaint;

        if (!z2) {
            canvas.drawText(getContext().getString(2131820722), leftLegendX, getHeight() / 2.0f, paint);
            return;
        }

        if (!hasData(this.visionType)) {

            canvas.drawText(getContext().getString(2131820723), leftLegendX, getHeight() / 2.0f, paint);

            return;
        }

        // Only the non-null values of the two shown series set the axis range, so the other type's
        // values do not change the scale.
        ArrayList visibleValues = new ArrayList();

        for (Object obj : CollectionsKt.plus((Collection) list3,
                (Iterable) list5)) {
            if (obj != null) {
                visibleValues.add(obj);
            }
        }

        // Axis range as (minimum, span); a nearly flat series gets a span of 1 starting half a unit below it.
        Pair valueRange;
        if (visibleValues.isEmpty()) {
            valueRange = new Pair(Double.valueOf(0.0d), Double.valueOf(1.0d));
        } else {
            Iterator maxIterator = visibleValues.iterator();
            if (!maxIterator.hasNext()) {
                throw new NoSuchElementException();
            }
            double max = ((Number) maxIterator.next()).doubleValue();
            while (maxIterator.hasNext()) {
                max = Math.max(max, ((Number) maxIterator.next()).doubleValue());
            }
            Iterator minIterator = visibleValues.iterator();
            if (!minIterator.hasNext()) {
                throw new NoSuchElementException();
            }
            double min = ((Number) minIterator.next()).doubleValue();
            while (minIterator.hasNext()) {
                min = Math.min(min, ((Number) minIterator.next()).doubleValue());
            }
            double span = max - min;
            // Example: values from 1.0 to 3.0 give minimum 1.0 and span 2.0. Values all equal to
            // 2.0 give minimum 1.5 and span 1.0, which draws them at mid-height.
            if (span < 0.01d) {
                valueRange = new Pair(Double.valueOf(min - 0.5d), Double.valueOf(1.0d));
            } else {
                valueRange = new Pair(Double.valueOf(min), Double.valueOf(span));
            }
        }

        double axisMin = ((Number) valueRange.getFirst()).doubleValue();
        double axisRange = ((Number) valueRange.getSecond()).doubleValue();

        int i4 = 0;
        while (true) {
            // i4 = 0 is the bottom line at gridBottom and i4 = 4 the top line at gridTop; with
            // minimum 1.0 and span 2.0 the labels read 1.0, 1.5, 2.0, 2.5 and 3.0.
            float f2 = gridBottom - (((gridBottom - gridTop) * i4) / 4);
            canvas.drawLine(leftLegendX, f2, gridRight, f2, this.linePaint);
            // A fixed locale keeps the label format independent of the device locale. Labels sit
            // at x = 2dp, with the baseline sp(3.5) below each line.
            Locale locale = Locale.CHINA;
            canvas.drawText(String.format(locale, "%.1f",
                    Arrays.copyOf(new Object[]{Double.valueOf(i4 * axisRange / 4 + axisMin)}, 1)),
                    dp(2.0f), sp(3.5f) + f2, this.axisPaint);

            if (i4 == 4) {
                break;
            }
            i4++;
        }

        VisionTrendType visionTrendType3 = this.visionType;
        boolean z3 = visionTrendType3 == VisionTrendType.ASTIGMATISM;
        // Both series share the same range and grid; for astigmatism they are dashed and use
        // square markers.
        drawSeries(canvas, list3, getLineColor(0), leftLegendX, gridRight, gridTop, gridBottom, axisMin, axisRange, z3, z3);
        drawSeries(canvas, list5, getLineColor(1), leftLegendX, gridRight, gridTop, gridBottom, axisMin, axisRange, z3, z3);

        // Only the first and last dates are labelled; long dates lose their first five characters.
        if (!this.dates.isEmpty()) {

            String first = (String) CollectionsKt.first(this.dates);
            if (first.length() >= 10) {
                first = first.substring(5);
            }
            // The first date is aligned to the grid's left edge, with its baseline 6dp above the
            // view's bottom, inside the 20dp margin below the grid.
            canvas.drawText(first, leftLegendX, getHeight() - dp(6.0f), this.axisPaint);

            String last = (String) CollectionsKt.last(this.dates);
            if (last.length() >= 10) {
                last = last.substring(5);
            }
            // Subtracting the measured width right-aligns the last date so it ends exactly at
            // gridRight.
            canvas.drawText(last, gridRight - this.axisPaint.measureText(last),
                    getHeight() - dp(6.0f), this.axisPaint);
        }
    }
}
