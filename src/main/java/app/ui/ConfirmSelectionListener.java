package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.obdaria.moviesmafia.network.models.checkoutFields.MultipleOptionData;

import dg.l_2;

import java.util.ArrayList;

/**
 * Collects the checked options, sends their names to onDataInput as one comma-separated string,
 * and closes the dialog.
 */
public final class ConfirmSelectionListener implements View.OnClickListener {
    public final ArrayList array;
    public final l_2 onDataInput;
    public final AlertDialog dialog;

    public ConfirmSelectionListener(ArrayList array, OptionsTextCallback onDataInput, AlertDialog dialog) {
        this.array = array;
        this.onDataInput = onDataInput;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ArrayList selected = new ArrayList<>();
        for (Object item : array) {
            if (((MultipleOptionData) item).isSelected()) {
                selected.add(item);
            }
        }
        // Names are joined with ", " in list order. With nothing selected, an empty string is
        // sent.
        onDataInput.invoke(rf.w_2.r0(selected, ", ", null, null, OptionNameTransform.INSTANCE, 30));
        dialog.dismiss();
    }
} // end class ConfirmSelectionListener
