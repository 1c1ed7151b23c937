package app.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import kotlin.jvm.functions.Function1;

/**
 * Turns the date picker's result into text and hands it to the callback.
 */
public final class DatePickerCallback implements DatePickerDialog.OnDateSetListener {
    public final Function1 onDateSet;

    public DatePickerCallback(Function1 onDateSet) {
        this.onDateSet = onDateSet;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Formatted as "day/ month/ year"; the picker's month is zero-based
        onDateSet.invoke(dayOfMonth + "/ " + (month + 1) + "/ " + year);
    }
} // end class DatePickerCallback
