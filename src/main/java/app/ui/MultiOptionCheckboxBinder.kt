/*
 * Binds one option row: it labels the row's checkbox with the item's name, sets it from
 * isSelected, then attaches a MultiOptionCheckedListener over the shared options list.
 */
package app.ui

import android.view.View
import android.widget.CheckBox
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.models.checkoutFields.MultipleOptionData

/// Multiple option list binder for checkboxes
class MultiOptionCheckboxBinder(
    val options: ArrayList<MultipleOptionData>
) : Function4<Int, MultipleOptionData, List<MultipleOptionData>, View, Unit> {

    override fun invoke(
        position: Int,
        item: MultipleOptionData,
        list: List<MultipleOptionData>,
        viewCheckbox: View
    ) {

        // Throws if the row view has no R.id.check_box.
        val checkBox = viewCheckbox.findViewById<CheckBox>(R.id.check_box)!!
        checkBox.text = item.name
        checkBox.isChecked = item.isSelected
        checkBox.setOnCheckedChangeListener(MultiOptionCheckedListener(options, checkBox))

    }
}
