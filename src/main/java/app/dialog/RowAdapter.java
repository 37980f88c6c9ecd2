/*
 * RecyclerView adapter that shows a list of Row values in inflated item views and forwards clicks
 * and long clicks on each row to two callbacks. setRows replaces the backing list and redraws
 * everything. onCreateViewHolder inflates the layout and collects its child views into an
 * ItemRowBinding held by a RowViewHolder. onBindViewHolder copies a row's texts, icon, tag style
 * and colors into those views and attaches RowClickListener and RowLongClickListener, which call
 * onClick and onLongClick with that row.
 */
package app.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.care.BadgeMapper;
import app.databinding.ItemRowBinding;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;
import kotlin.text.StringsKt;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import java.util.List;

public final class RowAdapter extends RecyclerView.Adapter {
    /**
     * Called with the row that was tapped. RowClickListener reads it through the adapter.
     */
    public final Function1<? super Row, ?> onClick;
    public final Function1<? super Row, ?> onLongClick;
    /**
     * Owned by the adapter and replaced only in bulk by setRows. The elements passed there are
     * copied in, so later changes to the caller's list are not seen.
     */
    public final ArrayList<Row> rows;

    // Bit 0 of mask selects the default click handler
    public RowAdapter(int mask, Function1<? super Row, ?> onClick) {
        // With mask 1 the passed onClick is ignored even when it is non-null. This constructor
        // always uses the no-op BadgeMapper(2) for long clicks.
        this((mask & 1) != 0 ? new BadgeMapper(1) : onClick, new BadgeMapper(2));
    }

    @Override
    public final int getItemCount() {
        return this.rows.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int layoutPosition;
        RowViewHolder rowViewHolder = (RowViewHolder) holder;
        // The position comes from RecyclerView and must be inside rows. Otherwise get throws
        // IndexOutOfBoundsException.
        Row row = this.rows.get(position);
        Intrinsics.checkNotNullExpressionValue(row, "get(...)");
        Row row2 = row;
        ItemRowBinding resetPasswordBinding = rowViewHolder.binding;
        Context context = resetPasswordBinding.root.getContext();
        ((TextView) resetPasswordBinding.title).setText(row2.title);
        TextView subtitle = resetPasswordBinding.subtitle;
        subtitle.setText(row2.subtitle);
        // A blank text hides its view with GONE (8) so that an empty subtitle or meta takes no
        // space. A visible value gets VISIBLE (0).
        subtitle.setVisibility(StringsKt.isBlank(row2.subtitle) ? 8 : 0);
        TextView meta = resetPasswordBinding.meta;
        meta.setText(row2.meta);
        meta.setVisibility(StringsKt.isBlank(row2.meta) ? 8 : 0);
        ImageView icon = (ImageView) resetPasswordBinding.icon;
        int iconRes = row2.iconRes;
        // iconRes 0 hides the icon. Tint and background are applied only for non-zero color
        // resources.
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
            icon.setVisibility(0);
            int tint = row2.iconTint;
            if (tint != 0) {
                icon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, tint)));
            }
            int iconBackground = row2.iconBackground;
            if (iconBackground != 0) {
                icon.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, iconBackground)));
            }
        } else {
            icon.setVisibility(8);
        }
        ((ImageView) resetPasswordBinding.chevron).setVisibility(row2.showChevron ? 0 : 8);
        TextView tag = resetPasswordBinding.tag;
        if (StringsKt.isBlank(row2.tag)) {
            tag.setVisibility(8);
        } else {
            tag.setVisibility(0);
            tag.setText(row2.tag);
            // The style is chosen by enum ordinal: DEFAULT, SUCCESS, WARN and MUTED map to cases 0
            // to 3, and each case sets a background and a text color. Reordering TagStyle changes
            // which look a style gets, and an added constant reaches the default branch and
            // throws.
            switch (row2.tagStyle.ordinal()) {
                case 0:
                    tag.setBackgroundResource(2131165311);
                    tag.setTextColor(ContextCompat.getColor(context, 2131034166));
                    break;
                case 1:
                    tag.setBackgroundResource(2131165313);
                    tag.setTextColor(ContextCompat.getColor(context, 2131034139));
                    break;
                case 2:
                    tag.setBackgroundResource(2131165314);
                    tag.setTextColor(ContextCompat.getColor(context, 2131034149));
                    break;
                case 3:
                    tag.setBackgroundResource(2131165312);
                    tag.setTextColor(ContextCompat.getColor(context, 2131034936));
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
        int cardColor = row2.cardColor;
        // A cardColor of 0 falls back to a fixed color resource, so every row gets an explicit
        // background color.
        if (cardColor == 0) {
            cardColor = 2131034925;
        }
        resetPasswordBinding.root.setBackgroundColor(ContextCompat.getColor(context, cardColor));
        View view = resetPasswordBinding.divider;
        // The divider decision uses the holder's layout position rather than the position argument
        // of this method.
        if (rowViewHolder.getLayoutPosition() != -1) {
            layoutPosition = rowViewHolder.getLayoutPosition();
        } else {
            int pos = rowViewHolder.getLayoutPosition();
            layoutPosition = pos;
        }
        // No divider below the last row
        view.setVisibility(layoutPosition == rowViewHolder.adapter.rows.size() - 1 ? 8 : 0);
        View root = resetPasswordBinding.root;
        // New listeners are created on every bind, so each one carries the row now shown in this
        // recycled view.
        root.setOnClickListener(new RowClickListener(rowViewHolder.adapter, row2));
        root.setOnLongClickListener(new RowLongClickListener(rowViewHolder.adapter, row2));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated with the parent for its layout params but not attached, because RecyclerView
        // attaches item views itself.
        View viewInflate = LayoutInflater.from(parent.getContext()).inflate(2131427394, parent, false);
        // missingId tracks the child looked up last. When a lookup returns null, the exception
        // below names that child. Children are checked in a fixed order and the first missing one
        // is reported.
        int missingId = 2131230999;
        View divider = ViewBindings.findChildViewById(viewInflate, 2131230999);
        if (divider != null) {
            missingId = 2131231002;
            ImageView chevron = (ImageView) ViewBindings.findChildViewById(viewInflate, 2131231002);
            if (chevron != null) {
                missingId = 2131231003;
                ImageView icon = (ImageView) ViewBindings.findChildViewById(viewInflate, 2131231003);
                if (icon != null) {
                    missingId = 2131231327;
                    TextView meta = (TextView) ViewBindings.findChildViewById(viewInflate, 2131231327);
                    if (meta != null) {
                        missingId = 2131231328;
                        TextView subtitle = (TextView) ViewBindings.findChildViewById(viewInflate, 2131231328);
                        if (subtitle != null) {
                            missingId = 2131231329;
                            TextView tag = (TextView) ViewBindings.findChildViewById(viewInflate, 2131231329);
                            if (tag != null) {
                                missingId = 2131231330;
                                TextView title = (TextView) ViewBindings.findChildViewById(viewInflate, 2131231330);
                                if (title != null) {
                                    return new RowViewHolder(this, new ItemRowBinding((LinearLayout) viewInflate, divider, chevron, icon, meta, subtitle, tag, title));
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the id into its resource name for the message.
        String strConcat = "Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(missingId));
        throw new NullPointerException(strConcat);
    }

    /**
     * value must be a list other than rows: clearing first would otherwise leave the adapter
     * empty. All items are redrawn, with no per-item change events.
     */
    public final void setRows(List<Row> value) {
        ArrayList<Row> rows = this.rows;
        rows.clear();
        rows.addAll(value);
        // Notify observers that the whole data set changed
        notifyDataSetChanged();
    }

    /**
     * Both callbacks must be non-null. The row list starts empty until setRows is called.
     */
    public RowAdapter(Function1<? super Row, ?> onClick, Function1<? super Row, ?> onLongClick) {
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        Intrinsics.checkNotNullParameter(onLongClick, "onLongClick");
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.rows = new ArrayList<>();
    }
}
