/*
 * Checks and collects form values when the form is submitted. For each field in list order, it
 * reads the trimmed text of the EditText stored under the field's key, clears its old error and
 * skips the field if empty. TEXT and DATE values are kept as strings, INT values become Integer
 * and DOUBLE values become Double. A failed number shows an error on its field and leaves the
 * dialog open. Only when every field passes is the dialog dismissed and the key-to-value map
 * handed to the callback.
 */
package app.dialog;

import androidx.appcompat.app.AlertDialog;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public final class FormSubmitListener implements View.OnClickListener {

    public final List fields;
    public final HashMap inputs;
    public final AlertDialog dialog;
    public final Function1 callback;

    public FormSubmitListener(AlertDialog dialog, HashMap inputs, List fields, Function1 callback) {
        this.fields = fields;
        this.inputs = inputs;
        this.dialog = dialog;
        this.callback = callback;
    }

    public final void onClick(View view) {
        Object value;
        HashMap values = new HashMap();
        Iterator it = this.fields.iterator();
        View firstInvalid = null;
        while (it.hasNext()) {
            FormField field = (FormField) it.next();
            String key = field.key;
            EditText editText = (EditText) this.inputs.get(key);
            // A key with no EditText in the map reads as an empty value and is skipped.
            Editable text = editText != null ? editText.getText() : null;
            if (text != null) {
                value = StringsKt.trim(text.toString()).toString();
            } else {
                value = null;
            }
            if (value == null) {
                value = "";
            }
            if (editText != null) {
                editText.setError(null);
            }
            // Empty fields are left out of the result map entirely, so the callback sees a missing
            // key rather than an empty string.
            if (((String) value).length() == 0) {
                continue;
            } else {
                // The ordinals follow FieldType order: 0 TEXT, 1 INT, 2 DOUBLE, 3 DATE.
                switch (field.kind.ordinal()) {
                    case 0:
                    case 3:
                        values.put(key, value);
                        break;

                    case 1:
                        // toIntOrNull gives null for text that is not a whole number or is out of
                        // Int range: "12" gives 12, while "1.5" and "99999999999" both fail.
                        Integer parsed = StringsKt.toIntOrNull((String) value);
                        if (parsed != null) {
                            values.put(key, parsed);
                            break;
                        } else {
                            if (editText != null) {
                                editText.setError("请填写整数");
                            }
                            // Only the first failing field in list order is remembered for focus,
                            // but the loop continues so every bad field shows its error.
                            if (firstInvalid == null) {
                                firstInvalid = editText;
                            }
                            break;
                        }
                    case 2:
                        Double d = null;

                        try {
                            String str = (String) value;
                            // The Kotlin check runs first so that parseDouble only sees text
                            // already accepted; for example "3.5" gives 3.5. The catch covers
                            // anything parseDouble still rejects.
                            if (StringsKt.toDoubleOrNull(str) != null) {
                                d = Double.parseDouble(str);
                            }

                        } catch (NumberFormatException nfe) {
                            d = null;
                        }

                        if (d != null) {
                            values.put(key, d);
                            break;
                        } else {
                            if (editText != null) {
                                editText.setError("请填写数字");
                            }
                            if (firstInvalid == null) {
                                firstInvalid = editText;
                            }
                            break;
                        }

                    default:
                        throw new NoWhenBranchMatchedException();
                }
            }
        }
        if (firstInvalid != null) {
            firstInvalid.requestFocus();
        } else {
            // The dialog is dismissed before the callback runs.
            dialog.dismiss();
            callback.invoke(values);
        }
    }
}
