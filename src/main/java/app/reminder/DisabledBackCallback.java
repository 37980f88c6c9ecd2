/*
 * Back-press callback with an empty handler, so while it is enabled back presses are consumed and
 * nothing happens.
 */
package app.reminder;

import androidx.activity.OnBackPressedCallback;

public final class DisabledBackCallback extends OnBackPressedCallback {
    @Override
    public final void handleOnBackPressed() {
    }

    public DisabledBackCallback(boolean enabled) {
        super(enabled);
    }
}
