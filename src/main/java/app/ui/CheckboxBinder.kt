/*
 * Binds one option row by filling its checkbox from the option's name and selection flag, then
 * attaching a listener built from the constructor's list instead of the per-call allItems list.
 */
package app.ui

import android.view.View
import android.widget.CheckBox
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.models.checkoutFields.MultipleOptionData

class CheckboxBinder(private val items: ArrayList<MultipleOptionData>) : (Int, MultipleOptionData, List<MultipleOptionData>, View) -> Unit {

    override fun invoke(position: Int, item: MultipleOptionData, allItems: List<MultipleOptionData>, view: View) {
        val checkbox = view.findViewById<CheckBox>(R.id.check_box)
        checkbox.text = item.name
        checkbox.isChecked = item.isSelected
        // A new listener replaces any earlier one each time the row is bound, so a recycled view
        // never keeps a listener from its previous option.
        checkbox.setOnCheckedChangeListener(OptionCheckListener(items, checkbox))
    }

}
