/*
 * Handles clicks in PhraseFragment dialogs, dispatching on temp. Case 0 refills a chip group with
 * prompts and announces the refresh for accessibility. Case 1 submits trimmed text from an input
 * field. Any other value closes the dialog held in a Dialog array and passes a string to a
 * Function1. The three-argument constructor always selects case 1; the four-argument one lets
 * callers pick the case, and owner, target and payload must have the types that case casts to.
 */
package app.chips;

import com.dranolio.diary.R;

import android.app.Dialog;
import android.text.Editable;
import android.view.View;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogClickListener implements View.OnClickListener {
    public final int temp;
    public final Object target;
    public final Object payload;
    public final Object owner;

    public DialogClickListener(TextInputEditText textInputEditText, androidx.appcompat.app.AlertDialog dialog, PhraseFragment phraseFragment) {
        this.temp = 1;
        this.target = textInputEditText;
        this.payload = dialog;
        this.owner = phraseFragment;
    }

    public DialogClickListener(Object owner, Object target, Object payload, int temp) {
        this.temp = temp;
        this.owner = owner;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (temp) {
            case 0:
                ChipGroup chipGroup = (ChipGroup) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNull(chipGroup);
                ((PhraseFragment) this.owner).addChips(chipGroup, (androidx.appcompat.app.AlertDialog) this.payload);
                // The spoken announcement tells screen-reader users the chips changed, since the
                // new chips appear without focus moving.
                chipGroup.announceForAccessibility(((PhraseFragment) this.owner).getString(R.string.ai_prompts_refreshed));
                return;
            case 1:
                Editable text = ((TextInputEditText) this.target).getText();
                String str;
                // Null text yields null and then an empty string; otherwise surrounding whitespace
                // is removed, so "  hi " becomes "hi".
                String trim = (text == null || (str = text.toString()) == null) ? null : kotlin.text.StringsKt.trim(str).toString();
                if (trim == null) {
                    trim = "";
                }
                // Empty or whitespace-only input leaves the dialog open and does nothing.
                if (trim.length() > 0) {
                    ((android.app.Dialog) this.payload).dismiss();
                    ((PhraseFragment) this.owner).showLoadingDialog(trim);
                    return;
                }
                return;
            default:
                Dialog[] dialogs = (Dialog[]) this.owner;
                // Only the first element is read; if it is null, only the callback runs.
                Dialog dialog = dialogs[0];
                if (dialog != null) {
                    dialog.dismiss();
                }
                ((kotlin.jvm.functions.Function1) this.target).invoke((String) this.payload);
                return;
        }
    }
}
