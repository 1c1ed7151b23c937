/*
 * Stores each text value it receives as the checkout field's userInput, replacing the previous
 * value.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.checkoutFields.CustomCheckoutField

class UserInputSetter(private val checkoutField: CustomCheckoutField) : (String) -> Unit {
    override fun invoke(p1: String) {
        checkoutField.userInput = p1
    }
}
