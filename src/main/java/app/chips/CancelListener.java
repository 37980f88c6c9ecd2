package app.chips;

import android.content.DialogInterface;

import x2.U_2;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final PhraseFragment empty;

    public CancelListener(PhraseFragment phraseFragment) {
        this.empty = phraseFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        U_2 job = this.empty.job;
        if (job != null) {
            job.a(null);
        }
    }
}
