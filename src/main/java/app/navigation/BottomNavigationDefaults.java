/*
 * Item view that supplies the bottom-navigation item layout and the default side-margin dimension
 * to its base class through two resource-ID overrides.
 */
package app.navigation;

import navbar.NavBarItemView;

import android.content.Context;

import com.dranolio.diary.R;

public final class BottomNavigationDefaults extends NavBarItemView {
    public BottomNavigationDefaults(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.bottom_navigation_item;
    }

    @Override
    public int getItemDefaultMarginResId() {
        return R.dimen.mtrl_bottom_nav_item_side_padding;
    }
}
