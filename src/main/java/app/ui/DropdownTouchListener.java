/*
 * Touch handler that makes any touch on a view focus the auto-complete field and open its
 * suggestion list.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

public final class DropdownTouchListener implements View.OnTouchListener {
    public final AutoCompleteTextView dropdown;

    public DropdownTouchListener(AutoCompleteTextView dropdown) {
        this.dropdown = dropdown;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        dropdown.requestFocus();
        dropdown.showDropDown();
        // Returning true consumes the event, so the view's own touch handling does not run.
        return true;
    }
} // end class  DropdownTouchListener
