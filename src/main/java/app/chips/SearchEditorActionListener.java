/*
 * Handles the keyboard's send action in the PhraseFragment input dialog. It trims the typed text
 * and, if anything remains, closes the dialog and shows the loading dialog with it, the same steps
 * as case 1 of DialogClickListener.
 */
package app.chips;

import android.text.Editable;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final TextInputEditText need;
    public final androidx.appcompat.app.AlertDialog empty;
    public final PhraseFragment temp;

    public SearchEditorActionListener(TextInputEditText textInputEditText, androidx.appcompat.app.AlertDialog dialog, PhraseFragment phraseFragment) {
        this.need = textInputEditText;
        this.empty = dialog;
        this.temp = phraseFragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 4 is EditorInfo.IME_ACTION_SEND
        if (actionId != 4) {
            // Returning false for other actions leaves them to the default editor handling.
            return false;
        }
        Editable text = this.need.getText();
        String str;
        String trim = (text == null || (str = text.toString()) == null) ? null : kotlin.text.StringsKt.trim(str).toString();
        if (trim == null) {
            trim = "";
        }
        if (trim.length() > 0) {
            this.empty.dismiss();
            this.temp.showLoadingDialog(trim);
        }
        // True is returned even for blank input, so the send action is consumed and the dialog
        // stays open.
        return true;
    }
}
