/*
 * Focus handler for a date field on the checkout form. Whenever the field gains focus it opens the
 * fragment's date picker, passing a TextFieldUpdater built from the field and callback.
 */
package app.ui;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

import kotlin.jvm.functions.Function1;

public final class InputFocusListener implements View.OnFocusChangeListener {
    public final CheckoutFieldsFragment fragment;
    public final TextInputEditText input;
    public final Function1 onDataInput;

    public InputFocusListener(CheckoutFieldsFragment fragment, TextInputEditText input, Function1 onDataInput) {
        this.fragment = fragment;
        this.input = input;
        this.onDataInput = onDataInput;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing, so the picker is not opened again when the user leaves the
        // field.
        if (hasFocus) {
            fragment.showDatePicker((Function1) new TextFieldUpdater(input, onDataInput));
        }
    }
} // end class InputFocusListener
