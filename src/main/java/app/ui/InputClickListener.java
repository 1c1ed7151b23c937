/*
 * Click handler for a date field on the checkout form. It opens the fragment's date picker with a
 * TextFieldUpdater built from the field and the onDataInput callback.
 */
package app.ui;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

import kotlin.jvm.functions.Function1;

public final class InputClickListener implements View.OnClickListener {
    public final CheckoutFieldsFragment fragment;
    public final TextInputEditText input;
    public final Function1 onDataInput;

    public InputClickListener(CheckoutFieldsFragment fragment, TextInputEditText input, Function1 onDataInput) {
        this.fragment = fragment;
        this.input = input;
        this.onDataInput = onDataInput;
    }

    @Override
    public final void onClick(View v) {
        // The cast lets TextFieldUpdater be passed where showDatePicker expects a Function1.
        fragment.showDatePicker((Function1) new TextFieldUpdater(input, onDataInput));
    }
} // end class InputClickListener
