/*
 * Done-button handler of a multi-select dialog: it collects the options whose selected flag is
 * set, joins them into one string, hands that to a callback and then closes the dialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.obdaria.moviesmafia.network.models.checkoutFields.MultipleOptionData;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public final class ConfirmSelectionListener implements View.OnClickListener {
    public final ArrayList array;
    public final Function1 onDataInput;
    public final AlertDialog dialog;

    public ConfirmSelectionListener(ArrayList array, Function1 onDataInput, AlertDialog dialog) {
        this.array = array;
        this.onDataInput = onDataInput;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Selected options keep their list order, and with none selected the callback receives an
        // empty string.
        ArrayList selected = new ArrayList<>();
        for (Object item : array) {
            if (((MultipleOptionData) item).isSelected()) {
                selected.add(item);
            }
        }
        // Items are separated by a comma and a space, with no limit (-1) on how many are joined,
        // and OptionNameSelector maps each item to its text; two selected options with text A and
        // B give "A, B".
        onDataInput.invoke(CollectionsKt.joinToString(selected, ", ", "", "", -1, "...", OptionNameSelector.INSTANCE));
        dialog.dismiss();
    }
} // end class ConfirmSelectionListener
