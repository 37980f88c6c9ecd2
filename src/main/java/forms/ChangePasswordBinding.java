/*
 * Bundles the change-password screen's root, submit button, three password inputs and toolbar into
 * final fields that the constructor sets once.
 */
package forms;

import android.widget.LinearLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/** Views of the change-password screen; the inputs come in id order: confirm, new, old. */
public final class ChangePasswordBinding {
    public final LinearLayout root;
    public final MaterialButton submitButton;
    public final TextInputEditText confirmPasswordInput;
    public final TextInputEditText newPasswordInput;
    public final TextInputEditText oldPasswordInput;
    public final MaterialToolbar toolbar;

    /**
     * All three password inputs share one type, so a call that passes them out of the confirm,
     * new, old order still compiles and binds each view to the wrong field.
     */
    public ChangePasswordBinding(LinearLayout root, MaterialButton submitButton, TextInputEditText confirmPasswordInput, TextInputEditText newPasswordInput, TextInputEditText oldPasswordInput, MaterialToolbar toolbar) {
        this.root = root;
        this.submitButton = submitButton;
        this.confirmPasswordInput = confirmPasswordInput;
        this.newPasswordInput = newPasswordInput;
        this.oldPasswordInput = oldPasswordInput;
        this.toolbar = toolbar;
    }
}
