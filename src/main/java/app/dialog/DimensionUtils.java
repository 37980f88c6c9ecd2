/*
 * Builds and shows Material alert dialogs entirely in code. It can show a list of tappable
 * actions, a multi-field form, a single text input or a plain message, and dp converts
 * density-independent sizes to pixels for their padding. Each dialog stacks its views in a
 * vertical LinearLayout and returns user input to a Kotlin function callback through listener
 * objects. The action list uses DialogClickListener, the form uses DialogShowListener and the
 * single input uses OptionClickListener of type 0. A form is described by FormField entries, and a
 * DATE field opens a picker through DateFieldClickListener.
 */
package app.dialog;

import androidx.appcompat.app.AlertDialog;
import app.chips.DialogClickListener;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public final class DimensionUtils {

    public static final void showActions(Context context, String title, String message, List<String> list, Function1 callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(message, "message");
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(1);
        linearLayout.setPadding(dp(context, 22), dp(context, 10), dp(context, 22), dp(context, 4));
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextSize(14.0f);
        messageView.setTextColor(ContextCompat.getColor(context, 2131034936));
        messageView.setLineSpacing((float) dp(context, 3), 1.0f);
        // long messages scroll inside a fixed height
        int height = message.length() > 200 ? dp(context, 300) : -2;
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(messageView);
        linearLayout.addView(scrollView, new LinearLayout.LayoutParams(-1, height));
        // The one-slot array is shared by every option's DialogClickListener, because the dialog
        // only exists once show() returns at the end and is stored into slot 0 then.
        Dialog[] dialogArr = new Dialog[1];
        for (String option : list) {
            // Options whose text contains the fixed marker string get the alternate colour
            // resource; all others get the normal one.
            boolean destructive = StringsKt.contains(option, "删除", false);
            TextView optionView = new TextView(context);
            optionView.setText(option);
            optionView.setTextSize(16.0f);
            optionView.setPadding(0, dp(context, 14), 0, dp(context, 14));
            optionView.setTextColor(ContextCompat.getColor(context, destructive ? 2131034922 : 2131034166));
            optionView.setClickable(true);
            optionView.setFocusable(true);
            optionView.setOnClickListener(new DialogClickListener(dialogArr, callback, option, 2));
            linearLayout.addView(optionView, new LinearLayout.LayoutParams(-1, -2));
        }
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context);
        alertDialogBuilder.setTitle(title).setView(linearLayout);
        // A null listener means the cancel button only closes the dialog and reports nothing.
        alertDialogBuilder.setNegativeButton(2131820678, (DialogInterface.OnClickListener) null);
        dialogArr[0] = alertDialogBuilder.show();
    }

    public static final void showForm(Context context, String title, List<FormField> list, Function1 callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(title, "title");
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(1);
        linearLayout.setPadding(dp(context, 20), dp(context, 6), dp(context, 20), 0);
        // Maps each field key to its EditText. A duplicate key keeps only the last field's
        // EditText, so earlier ones with that key are never read back.
        HashMap inputs = new HashMap();
        for (FormField field : list) {
            TextView labelView = new TextView(context);
            labelView.setText(field.label);
            labelView.setTextSize(13.0f);
            labelView.setTextColor(ContextCompat.getColor(context, 2131034936));
            labelView.setPadding(0, dp(context, 10), 0, 0);
            EditText editText = field.kind == FieldType.DATE ? new EditText(context) : new EditText(context);
            String hint = field.hint;
            editText.setHint(hint);
            editText.setText(field.initial);
            editText.setSingleLine(true);
            // Date fields take no focus and have input type 0, so no keyboard appears and a tap
            // goes to the picker; the trailing drawable marks the field.
            if (field.kind == FieldType.DATE) {
                editText.setFocusable(false);
                editText.setClickable(true);
                editText.setInputType(0);
                editText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 2131165342, 0);
                editText.setCompoundDrawablePadding(dp(context, 8));
                editText.setOnClickListener(new DateFieldClickListener(editText, context, field.maxToday));
            } else {
                editText.setHint(hint);
                FieldType fieldType = field.kind;
                // 2 is a plain number. 12290 is 2 | 4096 | 8192: a number that may be signed and
                // may have a decimal point. 1 is plain text.
                editText.setInputType(fieldType == FieldType.INT ? 2 : fieldType == FieldType.DOUBLE ? 12290 : 1);
            }
            linearLayout.addView(labelView);
            linearLayout.addView(editText);
            inputs.put(field.key, editText);
        }
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(linearLayout, -1, -2);
        // The scroll area is fixed at 40% of the screen height, e.g. 2000 px gives 800 px, so long
        // forms scroll instead of growing the dialog.
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(-1, (int) (((double) screenHeight) * 0.4d)));
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context);
        alertDialogBuilder.setTitle(title).setView(scrollView);
        alertDialogBuilder.setNegativeButton(2131820678, (DialogInterface.OnClickListener) null);
        // No click listener is set on the confirm button here; the dialog, inputs, fields and
        // callback go to DialogShowListener when the dialog is shown.
        alertDialogBuilder.setPositiveButton(2131820681, (DialogInterface.OnClickListener) null);
        AlertDialog dialog = alertDialogBuilder.create();
        dialog.setOnShowListener(new DialogShowListener(dialog, inputs, list, callback));
        dialog.show();
        // The window is only read after show(). Mode 16 (adjust resize) shrinks the dialog to make
        // room for the keyboard.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowCompat.setDecorFitsSystemWindows(window, true);
            window.setSoftInputMode(16);
        }
    }

    public static final void showInput(Context context, String title, String hint, String initial, boolean numeric, Function1 callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(hint, "hint");
        Intrinsics.checkNotNullParameter(initial, "initial");
        EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setText(initial);
        editText.setSingleLine(true);
        // A numeric input accepts signed decimals (12290); otherwise it takes plain text (1).
        editText.setInputType(numeric ? 12290 : 1);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(1);
        linearLayout.setPadding(dp(context, 22), dp(context, 8), dp(context, 22), 0);
        linearLayout.addView(editText);
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context);
        alertDialogBuilder.setTitle(title).setView(linearLayout);
        alertDialogBuilder.setNegativeButton(2131820678, (DialogInterface.OnClickListener) null);
        // OptionClickListener type 0 passes the trimmed text, or an empty string, to the callback
        // on confirm.
        alertDialogBuilder.setPositiveButton(2131820681, new OptionClickListener(callback, 0, editText));
        alertDialogBuilder.show();
    }

    public static void showInputWithDefaults(Context context, String title, String hint, String initial, Function1 callback, int defaults) {
        // If bit 8 is set in defaults, the initial text is replaced with an empty string; numeric
        // is always false here.
        showInput(context, title, hint, (defaults & 8) != 0 ? "" : initial, false, callback);
    }

    public static final int dp(Context context, int value) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The result is truncated toward zero: 22 dp at density 2.75 is 60.5, giving 60 px.
        return (int) (((float) value) * context.getResources().getDisplayMetrics().density);
    }

    public static final void showMessage(Context context, String title, String message) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(message, "message");
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context);
        alertDialogBuilder.setTitle(title).setMessage(message);
        // Type 1 with a null callback runs nothing, so the button only closes the dialog.
        alertDialogBuilder.setPositiveButton(2131820681, new DismissCallbackListener(null, 1));
        alertDialogBuilder.show();
    }
}
