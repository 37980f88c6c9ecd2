/*
 * Opens a date picker when a date field is tapped. The picker starts from the date already in the
 * field, and a DateSetListener of type 0 writes the chosen date back into the same field. The
 * field text is read as yyyy-MM-dd. If the text is empty or does not parse, the picker starts on
 * the current date. When maxToday is set, the picker cannot select any moment after the time the
 * dialog opens.
 */
package app.dialog;


import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateFieldClickListener implements View.OnClickListener {
	public final EditText editText;
	public final Context context;
	public final boolean maxToday;

	public DateFieldClickListener(EditText editText, Context context, boolean maxToday) {
		this.editText = editText;
		this.context = context;
		this.maxToday = maxToday;
	}

	public final void onClick(View view) {
		Object parsed;
		String input;
		Calendar instance = Calendar.getInstance();
		EditText target = this.editText;
		Editable text = target.getText();
		if (text != null) {
			input = text.toString();
		} else {
			input = null;
		}
		try {
			// Null text is parsed as an empty string, which throws like any unparsable text, so
			// the catch turns both cases into null.
			parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(input != null ? input : "");
		} catch (Throwable e) {
			parsed = null;
		}
		// an unparsable value leaves the picker on today's date
		Date date = (Date) parsed;
		if (date != null) {
			instance.setTime(date);
		}
		// Type 0 makes DateSetListener treat its target as an EditText, so the formatted result
		// lands back in this same field.
		DateSetListener dateSetListener = new DateSetListener(target, 0);
		// Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH, which is the
		// form DatePickerDialog expects.
		int year = instance.get(1);
		int month = instance.get(2);
		int day = instance.get(5);
		android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(this.context, dateSetListener, year, month, day);
		if (this.maxToday) {
			datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		}
		datePickerDialog.show();
	}
}
