/*
 * Text watcher with two modes chosen by temp. Case 0 enables a MaterialButton only while the
 * edited text is non-blank. Any other value restarts a hospital search on HospitalListActivity
 * after every change. Only afterTextChanged does work; the before and during callbacks have empty
 * switches.
 */
package app.chips;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;

import kotlinx.coroutines.Job;

import com.google.android.material.button.MaterialButton;
import com.dranolio.diary.ui.hospital.HospitalListActivity;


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
                // Null or whitespace-only text keeps the button disabled, so "   " gives false and
                // "a" gives true.
                if (editable != null && !kotlin.text.StringsKt.isBlank(editable)) {
                    z = true;
                }
                ((MaterialButton) this.need).setEnabled(z);
                return;
            default:
                HospitalListActivity activity = (HospitalListActivity) this.need;
                Job searchJob = activity.searchJob;
                // The previous search job is cancelled before a new one starts, so fast typing
                // leaves only the latest query running; the returned job is stored so the next
                // change can cancel it.
                if (searchJob != null) {
                    searchJob.cancel((java.util.concurrent.CancellationException) null);
                }
                activity.searchJob = ChipJobs.searchDebounce(activity, editable);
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
        switch (temp) {
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (temp) {
        }
    }
}
