package app.chips;

public final class ConfirmCallback implements o2.a_2 {
    public final i.f empty;
    public final PhraseFragment need;
    public final String temp;

    /**
     * The text is captured now and handed to showLoadingDialog when a runs.
     */
    public ConfirmCallback(i.f dialog, PhraseFragment phraseFragment, String str) {
        this.empty = dialog;
        this.need = phraseFragment;
        this.temp = str;
    }

    @Override
    public final Object a() {
        // The dialog is dismissed before loading begins, the same order as the other submit paths.
        this.empty.dismiss();
        this.need.showLoadingDialog(this.temp);
        return c2.h_2.a;
    }
}
