/*
 * Dispatches clicks on the case number to whichever object was supplied. Cases finish the article,
 * hospital-list or legal screens, invoke a ConfirmCallback, or open a form dialog for a new
 * medical record of the current tab's type. Other cases clear the text of a y1 delegate's field or
 * toggle password masking on one. The constructor pairs each case with the type need is cast to,
 * so the two must match.
 */
package app.chips;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.records.MedicalRecordFragment;

import com.dranolio.diary.ui.article.ArticleDetailActivity;
import com.dranolio.diary.ui.hospital.HospitalListActivity;
import com.dranolio.diary.ui.legal.LegalActivity;

import dialogs.FormDialog;
import forms.SaveCallback;

public final class ActionClickListener implements View.OnClickListener {
    public final int temp;
    public final Object need;

    public ActionClickListener(int temp, Object need) {
        this.temp = temp;
        this.need = need;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object obj = this.need;
        switch (temp) {
            case 0:
                int length = ArticleDetailActivity.DEFAULT_VALUE;
                ((ArticleDetailActivity) obj).finish();
                return;
            case 1:
                ((ConfirmCallback) obj).a();
                return;
            case 2:
                int memberCount = HospitalListActivity.DEFAULT_VALUE;
                ((HospitalListActivity) obj).finish();
                return;
            case 3:
                int bottom = LegalActivity.ZERO;
                ((LegalActivity) obj).finish();
                return;
            case 4:
                MedicalRecordFragment fragment = (MedicalRecordFragment) obj;
                // pageIndex holds the selected tab's position, written by TabSelectionListener
                // when a tab is selected.
                int i = fragment.pageIndex;
                // Record type of the selected tab
                String str = "expense";
                // Positions 0 to 3 map to surgery, recheck, medication and exam; any other value,
                // such as 4, keeps the expense default.
                if (i == 0) {
                    str = "surgery";
                } else if (i == 1) {
                    str = "recheck";
                } else if (i == 2) {
                    str = "medication";
                } else if (i == 3) {
                    str = "exam";
                }
                // The dialog title joins a fixed prefix with typeLabel of the type, and
                // SaveCallback gets the same type string as createForm so the saved record matches
                // the form shown.
                FormDialog.show(fragment.H(), "\u65b0\u589e".concat(MedicalRecordFragment.typeLabel(str)), fragment.createForm(null, str), new SaveCallback(fragment, 4, str));
                return;
            case 5:
                ((com.google.android.material.datepicker.l_2) obj).N();
                throw null;
            case 6:
                EditText editText = ((y1.d_2) obj).i;
                // Does nothing when the field i is null; otherwise it clears its text and then
                // calls q.
                if (editText != null) {
                    Editable text = editText.getText();
                    // getText may return null, in which case clearing is skipped but q still runs.
                    if (text != null) {
                        text.clear();
                    }
                    ((y1.d_2) obj).q();
                    return;
                }
                return;
            case 7:
                ((y1.j) obj).u();
                return;
            default:
                y1.u_2 delegate = (y1.u_2) obj;
                TextView textView2 = delegate.f;
                if (textView2 != null) {
                    // The cursor position is read before swapping the transformation method and
                    // restored afterwards so it stays where it was.
                    int selectionEnd = textView2.getSelectionEnd();
                    TextView textView3 = delegate.f;
                    // Toggles masking: a field already using PasswordTransformationMethod is
                    // switched to plain text, and any other field is masked.
                    if (textView3 == null || !(textView3.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        delegate.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        delegate.f.setTransformationMethod(null);
                    }
                    // getSelectionEnd returns -1 when there is no cursor, so only non-negative
                    // positions are restored.
                    if (selectionEnd >= 0) {
                        delegate.f.setSelection(selectionEnd);
                    }
                    delegate.q();
                    return;
                }
                return;
        }
    }
}
