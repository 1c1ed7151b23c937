/*
 * Maps a radio-group selection to a value in a parallel list and passes that value to a callback.
 */
package app.ui;

import android.widget.RadioGroup;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RadioSelectListener implements RadioGroup.OnCheckedChangeListener {
    public final Function1 onDataInput;
    public final List list;

    public RadioSelectListener(List list, Function1 updateUserInput3) {
        this.onDataInput = updateUserInput3;
        this.list = list;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        int i2 = AdditionalFieldsFragment.initialState;
        Function1 onDataInput = this.onDataInput;
        Intrinsics.checkNotNullParameter(onDataInput, "$onDataInput");
        List list = this.list;
        Intrinsics.checkNotNullParameter(list, "$list");
        // The checked button's id becomes its child index in the group, which indexes the list:
        // with buttons A, B, C and list [x, y, z], checking B sends y. The list must follow child
        // order and cover every button, or get throws IndexOutOfBoundsException.
        onDataInput.invoke(list.get(radioGroup.indexOfChild(radioGroup.findViewById(i))));
    }
}
