package com.dranolio.diary.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/** Views of the main screen (layout activity_main), looked up by MainActivity. */
public final class ActivityMainBinding {
    public final LinearLayout root;
    public final BottomNavigationView bottomNav;
    public final FrameLayout contentFrame;

    public ActivityMainBinding(LinearLayout root, BottomNavigationView bottomNav, FrameLayout contentFrame) {
        this.root = root;
        this.bottomNav = bottomNav;
        this.contentFrame = contentFrame;
    }
}
