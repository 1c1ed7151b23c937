/*
 * Returns an option's name. Input of any other type throws ClassCastException.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.checkoutFields.MultipleOptionData

object OptionNameSelector: (Any) -> String? {
    override fun invoke(input: Any): String? = (input as MultipleOptionData).name
}
