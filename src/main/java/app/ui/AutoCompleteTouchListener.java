/*
 * Touch handler that gives an auto-complete field focus and opens its suggestion list on any
 * touch.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

public final class AutoCompleteTouchListener implements View.OnTouchListener {
    public final AutoCompleteTextView textView;

    public AutoCompleteTouchListener(AutoCompleteTextView autoCompleteTextView) {
        this.textView = autoCompleteTextView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int i = AdditionalFieldsFragment.initialState;
        AutoCompleteTextView textView = this.textView;
        textView.requestFocus();
        textView.showDropDown();
        // Returning true consumes every touch event, so the field's own touch handling does not
        // run.
        return true;
    }
}
