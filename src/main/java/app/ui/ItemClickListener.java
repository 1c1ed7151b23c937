/*
 * Forwards a list item selection to a callback as the string form of the chosen adapter item.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final Function1 onDataInput;

    public ItemClickListener(Function1 onInputClickListener) {
        this.onDataInput = onInputClickListener;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        int i2 = AdditionalFieldsFragment.initialState;
        Function1 onDataInput = this.onDataInput;
        Intrinsics.checkNotNullParameter(onDataInput, "$onDataInput");
        // The item is looked up by position in the adapter view, not read from the clicked row; a
        // null item makes toString throw a NullPointerException.
        onDataInput.invoke(adapterView.getItemAtPosition(i).toString());
    }
}
