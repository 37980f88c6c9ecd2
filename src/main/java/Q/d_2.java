/*
 * Static helpers for the platform back-navigation API: one casts an object to a back callback, and
 * the other registers a callback at overlay priority so it is offered the back event before
 * default-priority callbacks.
 */
package Q;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import c.u_2;

public abstract class d_2 {
    public static OnBackInvokedCallback b(Object o) {
        return (OnBackInvokedCallback) o;
    }

    public static void g(OnBackInvokedDispatcher dispatcher, u_2 callback) {
        // 1000000 is OnBackInvokedDispatcher.PRIORITY_OVERLAY
        dispatcher.registerOnBackInvokedCallback(1000000, callback);
    }
}
