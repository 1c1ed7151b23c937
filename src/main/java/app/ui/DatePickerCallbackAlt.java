package app.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import dg.l_2;

/**
 * Formats the picked date for the callback in the same way as DatePickerCallback.
 */
public final class DatePickerCallbackAlt implements DatePickerDialog.OnDateSetListener {
    public final l_2 onDateSet;

    public DatePickerCallbackAlt(l_2 onDateSet) {
        this.onDateSet = onDateSet;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // Formatted as "day/ month/ year"; the picker's month is zero-based
        onDateSet.invoke(dayOfMonth + "/ " + (month + 1) + "/ " + year);
    }
} // end class  DatePickerCallbackAlt
