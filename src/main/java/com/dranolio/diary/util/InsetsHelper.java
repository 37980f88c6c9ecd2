package com.dranolio.diary.util;

import android.view.View;

import androidx.core.view.ViewCompat;

import app.dialog.HeaderScrollListener;
import app.dialog.PaddingInsetsListener;
import app.dialog.TopInsetPaddingListener;

/**
 * The app's edge-to-edge helper: the screens draw under the system bars, and these pad their bars
 * and content by the insets.
 */
public final class InsetsHelper {

    private InsetsHelper() {}

    /** Pads a toolbar or header below the status bar, keeping its own top padding. */
    public static void applyTopInsets(View view, boolean lightStatusBars) {
        ViewCompat.setOnApplyWindowInsetsListener(view, new TopInsetPaddingListener(view.getPaddingTop(), lightStatusBars));
    }

    /** Pads a screen's root above the navigation bar or the keyboard, whichever is taller. */
    public static void applyBottomInsets(View root) {
        ViewCompat.setOnApplyWindowInsetsListener(root, new PaddingInsetsListener(root.getPaddingBottom(), 0));
    }

    /** Pads a bottom navigation above the navigation bar alone. */
    public static void applyNavigationInsets(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, new PaddingInsetsListener(view.getPaddingBottom(), 1));
    }

    /** The status bar icons follow whether the header still reaches below the status bar. */
    public static void bindScrollHeader(View scroll, View header) {
        scroll.setOnScrollChangeListener(new HeaderScrollListener(header));
    }
}
