/*
 * Item-click handler for an adapter view that reports the clicked item to a callback as text.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import kotlin.jvm.functions.Function1;

public final class ItemSelectedListener implements AdapterView.OnItemClickListener {
    public final Function1 onDataInput;

    public ItemSelectedListener(Function1 onDataInput) {
        this.onDataInput = onDataInput;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item at the clicked position is turned into text with toString, so the adapter must
        // not hold null items.
        onDataInput.invoke(parent.getItemAtPosition(position).toString());
    }
} // end class ItemSelectedListener
