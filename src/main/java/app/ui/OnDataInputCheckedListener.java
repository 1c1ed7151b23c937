/*
 * Reports a checkbox or switch change to a callback as the text "true" or "false".
 */
package app.ui;

import android.widget.CompoundButton;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class OnDataInputCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Function1 onDataInput;

    public OnDataInputCheckedListener(Function1 checkboxInputCallback) {
        this.onDataInput = checkboxInputCallback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = AdditionalFieldsFragment.initialState;
        Function1 onDataInput = this.onDataInput;
        Intrinsics.checkNotNullParameter(onDataInput, "$onDataInput");
        // String.valueOf means the callback always receives a String, "true" or "false", never a
        // Boolean.
        onDataInput.invoke(String.valueOf(z));
    }
}
