/*
 * Once the AlertDialog is shown, this replaces its positive button's click listener with a
 * FormSubmitListener built from the same dialog, map, item list and callback.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

import java.util.HashMap;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function1;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog binding;
    /**
     * Received as extras in the constructor and handed to FormSubmitListener unchanged.
     */
    public final HashMap dependencyGraph;
    public final List items;
    public final Function1 onAction;

    public DialogShowListener(AlertDialog binding, HashMap extras, List items, Function1 onAction) {
        this.binding = binding;
        this.items = items;
        this.dependencyGraph = extras;
        this.onAction = onAction;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        AlertDialog alertDialog = this.binding;
        // The dialog's buttons exist only after it is shown, which is why this runs in onShow.
        // Setting this listener also replaces the default handler that would dismiss the dialog on
        // every click.
        View viewJ = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        View.OnClickListener listener = new FormSubmitListener(this.binding, this.dependencyGraph, this.items, this.onAction);
        viewJ.setOnClickListener(listener);
    }
}
