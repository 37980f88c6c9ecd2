/*
 * Measures and lays out the navigation item views in a single horizontal row. onMeasure splits the
 * available width among visible children and records each child's width in itemWidths, with zero
 * for gone children. It then measures every visible child at exactly that width and reports the
 * sum as its own width. onLayout places the children edge to edge from those measured widths,
 * starting at the right under an RTL layout direction. When text-active items and horizontal
 * translation are both on, the selected item gets a wider slot than the others.
 */
package app.navigation;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.dranolio.diary.R;

import java.util.ArrayList;

import menu.MenuModel;

import navbar.NavBarMenuView;

/**
 * Menu view that lays out the bottom navigation items in a single row.
 */
public final class BottomNavigationBar extends NavBarMenuView {

    /**
     * Upper bound for each unselected item's width in the wider-selected-item branch of onMeasure.
     */
    public final int inactiveItemMaxWidth;
    public final int itemPaddingWidth;
    public final int itemMaxWidth;
    public final int activeItemMinWidth;
    /**
     * Index-aligned with the children, rebuilt on each measure pass, and read back by index when
     * the children are measured.
     */
    public final ArrayList<Integer> itemWidths = new ArrayList<>();
    /**
     * Only takes effect on the next measure pass; the setter does not request a layout itself.
     */
    public boolean itemHorizontalTranslationEnabled;

    public BottomNavigationBar(Context context) {
        super(context);

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The bar wraps its content, so it sits centred inside a FrameLayout parent rather than
        // stretching.
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);

        Resources resources = getResources();
        inactiveItemMaxWidth = resources.getDimensionPixelSize(R.dimen.mtrl_navigation_item_max_width);
        itemPaddingWidth = resources.getDimensionPixelSize(R.dimen.mtrl_bottom_nav_item_padding);
        itemMaxWidth = resources.getDimensionPixelSize(R.dimen.mtrl_bottom_nav_max_item_width);
        activeItemMinWidth = resources.getDimensionPixelSize(R.dimen.mtrl_bottom_nav_min_active_item_width);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        int width = right - left;
        int height = bottom - top;
        int used = 0;

        // Offsets come from getMeasuredWidth, so onMeasure must have run first.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                    // Mirrored placement: with width 300 and 100 already used, a 100-wide child
                    // spans 100 to 200.
                    child.layout(width - used - child.getMeasuredWidth(), 0, width - used, height);
                } else {
                    child.layout(used, 0, child.getMeasuredWidth() + used, height);
                }
                // Gone children are skipped and do not advance the offset.
                used += child.getMeasuredWidth();
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final MenuModel menu = getMenu();
        int maxAvailableWidth = MeasureSpec.getSize(widthMeasureSpec);
        int visibleMenuCount = menu.getVisibleItems().size();
        int count = getChildCount();

        // Cleared so that entry i again matches child i.
        itemWidths.clear();

        // Every child gets the parent's height as an exact size, whatever the incoming mode.
        int heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);

        int labelVisibilityMode = getLabelVisibilityMode();
        // Mode -1 decides by count, so more than three visible menu items means text-active. Any
        // other mode is text-active only when it equals 0.
        boolean withTextActiveItems =
                labelVisibilityMode == -1
                        ? visibleMenuCount > 3
                        : labelVisibilityMode == 0;

        if (withTextActiveItems && itemHorizontalTranslationEnabled) {
            // The selected position must index an existing child.
            View activeChild = getChildAt(getSelectedItemPosition());
            int activeItemWidth = activeItemMinWidth;
            if (activeChild.getVisibility() != GONE) {
                // The AT_MOST spec lets the active child report its preferred width up to
                // itemMaxWidth. activeItemMinWidth acts as the floor.
                activeChild.measure(
                        MeasureSpec.makeMeasureSpec(itemMaxWidth, MeasureSpec.AT_MOST), heightSpec);
                activeItemWidth = Math.max(activeItemWidth, activeChild.getMeasuredWidth());
            }
            // Counts the items other than the active one, based on the menu's visible-item count
            // rather than the child count.
            int visibleCount =
                    visibleMenuCount - (activeChild.getVisibility() != GONE ? 1 : 0);
            // The active width is capped by itemMaxWidth and leaves itemPaddingWidth per other
            // item. With 400 available, padding 20 and 4 others, the cap is 320, so a preferred
            // width of 150 with itemMaxWidth 168 stays 150.
            int activeItemTargetWidth =
                    Math.min(
                            maxAvailableWidth - itemPaddingWidth * visibleCount,
                            Math.min(activeItemWidth, itemMaxWidth));
            int remainingWidth = maxAvailableWidth - activeItemTargetWidth;
            // Continuing that example, the remaining 250 split four ways gives 62, unless
            // inactiveItemMaxWidth is smaller.
            int inactiveItemTargetWidth =
                    Math.min(
                            remainingWidth / (visibleCount == 0 ? 1 : visibleCount), inactiveItemMaxWidth);
            // The leftover pixels, 250 - 4*62 = 2 here, go one each to the first visible children
            // in order. That can include the active one.
            int extra = remainingWidth - visibleCount * inactiveItemTargetWidth;
            for (int i = 0; i < count; i++) {
                if (getChildAt(i).getVisibility() == GONE) {
                    itemWidths.add(0);
                    continue;
                }
                int width = i == getSelectedItemPosition() ? activeItemTargetWidth : inactiveItemTargetWidth;
                if (extra > 0) {
                    width++;
                    extra--;
                }
                itemWidths.add(width);
            }
        } else {
            // Even split capped at itemMaxWidth. For example, 400 over 3 items gives 133 each,
            // with 1 leftover pixel added to the first item.
            int maxWidth = Math.min(maxAvailableWidth / (visibleMenuCount == 0 ? 1 : visibleMenuCount), itemMaxWidth);
            int extra = maxAvailableWidth - visibleMenuCount * maxWidth;
            for (int i = 0; i < count; i++) {
                if (getChildAt(i).getVisibility() == GONE) {
                    itemWidths.add(0);
                    continue;
                }
                int width = maxWidth;
                if (extra > 0) {
                    width++;
                    extra--;
                }
                itemWidths.add(width);
            }
        }

        int totalWidth = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // EXACTLY forces each child to its computed slot width.
            child.measure(MeasureSpec.makeMeasureSpec(itemWidths.get(i), MeasureSpec.EXACTLY), heightSpec);
            // Stores the measured width in the child's layout params so later layout passes see
            // the same width.
            child.getLayoutParams().width = child.getMeasuredWidth();
            totalWidth += child.getMeasuredWidth();
        }

        // Reports the summed child widths, which can be less than the width offered by the parent.
        setMeasuredDimension(totalWidth, MeasureSpec.getSize(heightMeasureSpec));
    }

    public void setItemHorizontalTranslationEnabled(boolean itemHorizontalTranslationEnabled) {
        this.itemHorizontalTranslationEnabled = itemHorizontalTranslationEnabled;
    }
}
