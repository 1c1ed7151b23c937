/*
 * Keeps a checkbox in step with its option in a shared list. When the box is toggled, the option
 * whose name equals the box's text takes the new selected state.
 */
package app.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.obdaria.moviesmafia.network.models.checkoutFields.MultipleOptionData;

import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.Objects;

public final class MultiOptionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final ArrayList array;
    public final CheckBox checkBox;

    public MultiOptionCheckedListener(ArrayList<MultipleOptionData> array, CheckBox checkBox) {
        this.array = array;
        this.checkBox = checkBox;
    }
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        for (Object item : array) {
            MultipleOptionData data = (MultipleOptionData) item;
            // Only the first option with a matching name is updated, after which the method
            // returns.
            if (Objects.equals(data.getName(), checkBox.getText())) {
                data.setSelected(isChecked);
                return;
            }
        }
        // Reaching this line means no option's name matched the checkbox text, so the toggle fails
        // with NoSuchElementException.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }
} // end class MultiOptionCheckedListener
