/*
 * Function object that writes each string it receives into the field's user input.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldSetter4(private val f: CustomCheckoutField) : (String) -> Unit {
    override fun invoke(value: String) {
        f.userInput = value
    }
}
