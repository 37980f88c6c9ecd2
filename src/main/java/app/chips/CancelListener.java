/*
 * Cancels the PhraseFragment's job when the dialog is cancelled, so its work stops; a null job
 * means nothing is running and the cancel is skipped.
 */
package app.chips;

import android.content.DialogInterface;

import kotlinx.coroutines.Job;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final PhraseFragment empty;

    public CancelListener(PhraseFragment phraseFragment) {
        this.empty = phraseFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Job job = this.empty.job;
        if (job != null) {
            job.cancel((java.util.concurrent.CancellationException) null);
        }
    }
}
