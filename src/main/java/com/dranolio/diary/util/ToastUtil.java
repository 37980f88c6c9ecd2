package com.dranolio.diary.util;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

/**
 * The app's toast helper. Every screen shows its short messages through it; a fragment that is no
 * longer attached shows nothing. The view bindings look their views up through it too.
 */
public final class ToastUtil {

    private ToastUtil() {}

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Fragment fragment, String message) {
        Context context = fragment.getContext();
        if (context != null) {
            show(context, message);
        }
    }

    public static void showToast(Context context, String message) { show(context, message); }

    public static void showToast(Fragment fragment, String message) { show(fragment, message); }

    public static void toast(Context context, String message) { show(context, message); }

    public static void toast(Fragment fragment, String message) { show(fragment, message); }

    public static void showMessage(Context context, String message) { show(context, message); }

    public static void V(Context context, String message) { show(context, message); }

    public static void X(Context context, Throwable error, String prefix) { showError(context, error, prefix); }


    public static void showSuccess(Context context, String message) { show(context, message); }

    public static void showSuccess(Fragment fragment, String message) { show(fragment, message); }

    /** "prefix：reason", or the prefix alone when the failure carries no message. */
    public static void showError(Context context, Throwable error, String prefix) {
        show(context, errorText(error, prefix));
    }

    public static void showError(Fragment fragment, Throwable error, String prefix) {
        show(fragment, errorText(error, prefix));
    }

    private static String errorText(Throwable error, String prefix) {
        String reason = error == null ? null : error.getMessage();
        return reason == null || reason.trim().isEmpty() ? prefix : prefix + "：" + reason;
    }

    public static <T extends android.view.View> T findChildViewById(android.view.View root, int id) {
        return ViewBindings.findChildViewById(root, id);
    }

    public static <T extends android.view.View> T findView(android.view.View root, int id) { return findChildViewById(root, id); }

    public static <T extends android.view.View> T findChildView(android.view.View root, int id) { return findChildViewById(root, id); }
}
