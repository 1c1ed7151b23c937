/*
 * Callback that stores each string it receives as the checkout field's user input.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldSetter2(private val field: CustomCheckoutField) : (String) -> Unit{
    override fun invoke(value: String) {
        field.userInput = value
    }
}
