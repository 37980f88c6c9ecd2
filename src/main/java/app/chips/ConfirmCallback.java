/*
 * Zero-argument callback that closes the given dialog, then asks the PhraseFragment to show its
 * loading dialog for the stored string, and returns Unit as Function0 requires.
 */
package app.chips;

public final class ConfirmCallback implements kotlin.jvm.functions.Function0 {
    public final androidx.appcompat.app.AlertDialog empty;
    public final PhraseFragment need;
    public final String temp;

    public ConfirmCallback(androidx.appcompat.app.AlertDialog dialog, PhraseFragment phraseFragment, String str) {
        this.empty = dialog;
        this.need = phraseFragment;
        this.temp = str;
    }

    @Override
    public final Object invoke() {
        this.empty.dismiss();
        this.need.showLoadingDialog(this.temp);
        return kotlin.Unit.INSTANCE;
    }
}
