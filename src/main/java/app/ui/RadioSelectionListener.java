package app.ui;

import android.widget.RadioGroup;

import kotlin.jvm.functions.Function1;

import java.util.List;

/**
 * Maps the checked radio button to a list entry by its position in the group.
 */
public final class RadioSelectionListener implements RadioGroup.OnCheckedChangeListener {
    public final Function1 onDataInput;
    public final List list;

    public RadioSelectionListener(List list, Function1 onDataInput) {
        this.onDataInput = onDataInput;
        this.list = list;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button's index among the group's children selects the list entry
        onDataInput.invoke(list.get(group.indexOfChild(group.findViewById(checkedId))));
    }
} // end class RadioSelectionListener
