package com.dranolio.diary.util;

import android.view.View;

import androidx.core.view.ViewCompat;

import app.dialog.HeaderScrollListener;
import app.dialog.PaddingInsetsListener;
import app.dialog.TopInsetPaddingListener;

/**
 * The app's edge-to-edge helper: the screens draw under the system bars, and these pad their bars
 * and content by the insets. Its name is the one its call sites give it.
 */
public final class CoroutineUtils {

    private CoroutineUtils() {}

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

    // The names the screens call. Their int argument is the defaults mask of the decompiled call
    // sites; the boolean is lightStatusBars as above.
    public static void applyInsets(int defaultsMask, View view, boolean lightStatusBars) { applyTopInsets(view, lightStatusBars); }

    public static void applyToolbarInsets(int defaultsMask, View view, boolean lightStatusBars) { applyTopInsets(view, lightStatusBars); }

    public static void applyStyle(int defaultsMask, View view, boolean lightStatusBars) { applyTopInsets(view, lightStatusBars); }

    public static void applyInsetPadding(int defaultsMask, View view, boolean lightStatusBars) { applyTopInsets(view, lightStatusBars); }

    public static void applyStatusBarInsets(int defaultsMask, View view, boolean lightStatusBars) { applyTopInsets(view, lightStatusBars); }

    public static void applyWindowInsets(int defaultsMask, View view, boolean lightStatusBars) { applyTopInsets(view, lightStatusBars); }

    public static void applyWindowInsets(View root) { applyBottomInsets(root); }

    public static void applyRootInsets(View root) { applyBottomInsets(root); }

    public static void applyEdgeInsets(View root) { applyBottomInsets(root); }

    public static void enableEdgeToEdge(View root) { applyBottomInsets(root); }

    public static void applyEdgeToEdge(View root) { applyBottomInsets(root); }

    public static void attachScrollView(View scroll, View header) { bindScrollHeader(scroll, header); }

    /** The status bar icons follow whether the header still reaches below the status bar. */
    public static void bindScrollHeader(View scroll, View header) {
        scroll.setOnScrollChangeListener(new HeaderScrollListener(header));
    }
}
