/*
 * Click handler that opens the PhraseFragment's input dialog. Both branches of the switch call
 * showInputDialog, so the temp value does not change what a click does.
 */
package app.chips;

import android.view.View;

public final class DelegatingClickListener implements View.OnClickListener {
    public final int temp;
    public final PhraseFragment need;

    public DelegatingClickListener(PhraseFragment phraseFragment, int temp) {
        this.temp = temp;
        this.need = phraseFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (temp) {
            case 0:
                need.showInputDialog();
                return;
            default:
                need.showInputDialog();
                return;
        }
    }
}
