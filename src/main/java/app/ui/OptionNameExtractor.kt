/*
 * When invoked as a one-argument function, returns a multiple-option entry's name.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.checkoutFields.MultipleOptionData

class OptionNameExtractor : Function1<MultipleOptionData, Any?> {
    override operator fun invoke(option: MultipleOptionData): Any {
        return option.name
    }
}
