package app.ui;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

import dg.l_2;

/**
 * Click handler that opens the checkout date picker for this input. The chosen date reaches
 * onDataInput through CheckoutDateClickCallback.
 */
public final class InputClickListener implements View.OnClickListener {
    public final CheckoutFieldsFragment fragment;
    public final TextInputEditText input;
    public final l_2 onDataInput;

    public InputClickListener(CheckoutFieldsFragment fragment, TextInputEditText input, l_2 onDataInput) {
        this.fragment = fragment;
        this.input = input;
        this.onDataInput = onDataInput;
    }

    @Override
    public final void onClick(View v) {
        fragment.pickDate(new CheckoutDateClickCallback(input, onDataInput));
    }
} // end class InputClickListener
