package app.chips;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;

import androidx.lifecycle.P_2;

import com.google.android.material.button.MaterialButton;
import com.dranolio.diary.ui.hospital.HospitalListActivity;

import app.hospital.SearchDebounceJob;
import x2.U_2;
import x2.s_2;

/**
 * temp 0 means need is a MaterialButton. Any other value means a HospitalListActivity.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final int temp;
    public final KeyEvent.Callback need;

    public SearchTextWatcher(KeyEvent.Callback callback, int temp) {
        this.temp = temp;
        this.need = callback;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (temp) {
            case 0:
                boolean z = false;
                // A null editable, or one for which h0 is true, leaves the button disabled.
                if (editable != null && !w2.e_2.h0(editable)) {
                    z = true;
                }
                ((MaterialButton) this.need).setEnabled(z);
                return;
            default:
                HospitalListActivity activity = (HospitalListActivity) this.need;
                U_2 searchJob = activity.searchJob;
                // Any previous job gets a(null) before the field is overwritten. After each
                // change, searchJob holds only the job made for the newest text.
                if (searchJob != null) {
                    searchJob.a(null);
                }
                activity.searchJob = s_2.j(P_2.e(activity), null, new SearchDebounceJob(activity, editable, null), 3);
                return;
        }
    }

    private final void noopAfter(int start, int before, int count, CharSequence charSequence) {
    }

    private final void noopBefore(int start, int before, int count, CharSequence charSequence) {
    }

    private final void noopChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private final void noopRange(int start, int before, int count, CharSequence charSequence) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Does nothing for any temp; all work happens in afterTextChanged.
        switch (temp) {
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (temp) {
        }
    }
}
