package app.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import kotlin.jvm.functions.Function1;

/**
 * Formats the picked date for the callback in the same way as DatePickerCallback.
 */
public final class DatePickerCallbackAlt implements DatePickerDialog.OnDateSetListener {
    public final Function1 onDateSet;

    public DatePickerCallbackAlt(Function1 onDateSet) {
        this.onDateSet = onDateSet;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // Formatted as "day/ month/ year"; the picker's month is zero-based
        onDateSet.invoke(dayOfMonth + "/ " + (month + 1) + "/ " + year);
    }
} // end class  DatePickerCallbackAlt
