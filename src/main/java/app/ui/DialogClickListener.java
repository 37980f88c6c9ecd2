/*
 * Answers a dialog button press with one of two actions chosen by kind; target is cast to the type
 * that action needs.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.dranolio.diary.ui.MainActivity;

import java.io.File;

import app.chips.PhraseFragment;

/**
 * Dialog buttons by [kind]: 0 = MainActivity's crash report "关闭" (deletes last_crash.txt),
 * other = the AI answer's copy button (puts PhraseFragment.answerText on the clipboard).
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            MainActivity activity = (MainActivity) target;
            // The result of delete is ignored, so a file that is already gone causes no error.
            new File(activity.getFilesDir(), "last_crash.txt").delete();
            return;
        }
        PhraseFragment fragment = (PhraseFragment) target;
        ClipboardManager clipboard = (ClipboardManager) fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // A null answer still replaces the clipboard, with an empty string.
        String text = fragment.answerText != null ? fragment.answerText : "";
        // "AI" is only the clip's label; the copied content is the plain text.
        clipboard.setPrimaryClip(ClipData.newPlainText("AI", text));
    }
}
