package app.dialog;

import functions.Action;

import android.content.DialogInterface;

/**
 * Type 0 invokes the callback as given. Any other type tolerates a null callback and then does
 * nothing.
 */
public final class DismissCallbackListener implements DialogInterface.OnClickListener {

    public final Action callback;
    public final int type;

    public DismissCallbackListener(Action callback, int type) {
        this.type = type;
        this.callback = callback;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {

            case 0:
                this.callback.invoke();
                return;

            default:
                Action cb = this.callback;
                if (cb != null) cb.invoke();
        }
    }
}
