package app.ui;

import android.widget.CompoundButton;

import dg.l_2;

/**
 * Passes a checkbox or switch state on as the text "true" or "false".
 */
public final class BooleanCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final l_2 callback;

    public BooleanCheckedListener(l_2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        callback.invoke(String.valueOf(isChecked));
    }
} // end class BooleanCheckedListener
