package cz.evverio.nolimits.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/**
 * A date dialog in which no day after maxDate can be chosen.
 */
public class LimitedRangeDatePickerDialog extends DatePickerDialog {

	public LimitedRangeDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth, Calendar maxDate) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
		getDatePicker().setMaxDate(maxDate.getTimeInMillis());
	}
}
