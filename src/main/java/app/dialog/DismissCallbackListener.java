/*
 * Runs a no-argument callback when a dialog button is pressed. Type 0 calls it unconditionally, so
 * it needs a non-null callback. Any other type skips the call when the callback is null.
 */
package app.dialog;

import kotlin.jvm.functions.Function0;

import android.content.DialogInterface;

public final class DismissCallbackListener implements DialogInterface.OnClickListener {

    public final Function0 callback;
    public final int type;

    public DismissCallbackListener(Function0 callback, int type) {
        this.type = type;
        this.callback = callback;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {

            case 0:
                this.callback.invoke();
                return;

            default:
                Function0 cb = this.callback;
                if (cb != null) cb.invoke();
        }
    }
}
