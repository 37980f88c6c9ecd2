package app.dialog;

import android.content.DialogInterface;
import android.view.View;

import java.util.HashMap;
import java.util.List;

import o2.l_2;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final i.f binding;
    public final HashMap dependencyGraph;
    public final List items;
    public final l_2 onAction;

    public DialogShowListener(i.f binding, HashMap extras, List items, l_2 onAction) {
        this.binding = binding;
        this.items = items;
        this.dependencyGraph = extras;
        this.onAction = onAction;
    }

    /**
     * On every show, the view at binding.g.j gets a fresh FormSubmitListener over the same
     * binding, extras, items and onAction.
     */
    @Override
    public final void onShow(DialogInterface dialog) {
        i.f alertDialog = this.binding;
        View viewJ = alertDialog.g.j;
        View.OnClickListener listener = new FormSubmitListener(this.binding, this.dependencyGraph, this.items, this.onAction);
        viewJ.setOnClickListener(listener);
    }
}
