/*
 * Adapts a compound button's checked-state change into a call to a Kotlin one-argument function,
 * passing the new state as text.
 */
package app.ui;

import android.widget.CompoundButton;

import kotlin.jvm.functions.Function1;

public final class BooleanCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Function1 callback;

    public BooleanCheckedListener(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The boolean reaches the callback as the string "true" or "false", not as a Boolean.
        callback.invoke(String.valueOf(isChecked));
    }
} // end class BooleanCheckedListener
