/*
 * Function object that stores each string it receives as the checkout field's user input,
 * replacing any earlier value.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldSetter22(private val checkoutField: CustomCheckoutField) : (String) -> Unit {
    override fun invoke(value: String) {
        checkoutField.userInput = value
    }
}
