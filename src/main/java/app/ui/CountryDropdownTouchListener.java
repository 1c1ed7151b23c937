/*
 * Touch handler that focuses the country field and opens its dropdown list on any touch.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

public final class CountryDropdownTouchListener implements View.OnTouchListener {
    public final AutoCompleteTextView textView;

    public CountryDropdownTouchListener(AutoCompleteTextView autoCompleteTextView) {
        this.textView = autoCompleteTextView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int i = CheckoutFieldsFragment.ZERO_INDEX;
        AutoCompleteTextView textView = this.textView;
        textView.requestFocus();
        textView.showDropDown();
        // Returning true consumes each touch, so the view's default touch handling is skipped.
        return true;
    }
}
