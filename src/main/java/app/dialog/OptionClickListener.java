/*
 * Handles a dialog click in one of two ways, chosen by type. Type 0 trims the text of the target
 * EditText, using an empty string if there is none, and passes it to the handler function. Any
 * other type treats the handler as the list of theme modes shown in the dialog. It then saves the
 * clicked mode in Session, applies it, refreshes the theme label in the target SettingsFragment
 * and dismisses the dialog.
 */
package app.dialog;

import app.profile.SettingsFragment;
import com.dranolio.diary.data.Session;
import app.databinding.FragmentSettingsBinding;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import theme.ThemeApplier;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import java.util.List;

public final class OptionClickListener implements DialogInterface.OnClickListener {

    public final int type;

    public final Object handler;

    public final Object target;

    public OptionClickListener(Object handler, int type, Object target) {
        this.type = type;
        this.handler = handler;
        this.target = target;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        Object target = this.target;
        Object handler = this.handler;
        switch (this.type) {
            case 0: {
                Editable text = ((EditText) target).getText();
                String input;
                String value = (text == null || (input = text.toString()) == null) ? null : StringsKt.trim(input).toString();
                if (value == null) {
                    value = "";
                }
                ((Function1) handler).invoke(value);
                return;
            }
            default: {
                // which is the position of the clicked item, so the list must be in the same order
                // as the shown choices: which 1 picks the second mode.
                String mode = (String) ((List) handler).get(which);
                Session session = Session.INSTANCE;
                session.setThemeMode(mode);
                ThemeApplier.apply(mode);
                SettingsFragment settingsFragment = (SettingsFragment) target;
                FragmentSettingsBinding binding = settingsFragment.binding;
                // This throws if the fragment's binding is null.
                Intrinsics.checkNotNull(binding);
                // The label is built from the mode read back from Session after saving.
                binding.themeText.setText(settingsFragment.getThemeLabel(session.getThemeMode()));
                dialogInterface.dismiss();
                return;
            }
        }
    }
}
