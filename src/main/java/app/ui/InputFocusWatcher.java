/*
 * Focus handler for a date field among the additional fields. Whenever the field gains focus it
 * opens that fragment's date picker, passing a TextFieldUpdater built from the field and callback.
 */
package app.ui;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

import kotlin.jvm.functions.Function1;

public final class InputFocusWatcher implements View.OnFocusChangeListener {
    public final AdditionalFieldsFragment fragment;
    public final TextInputEditText input;
    public final Function1 onDataInput;

    public InputFocusWatcher(AdditionalFieldsFragment fragment, TextInputEditText input, Function1 onDataInput) {
        this.fragment = fragment;
        this.input = input;
        this.onDataInput = onDataInput;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing; only a gain of focus opens the picker.
        if (hasFocus) {
            fragment.showDatePicker((Function1) new TextFieldUpdater(input, onDataInput));
        }
    }
} // end class InputFocusWatcher
