/*
 * Callback that writes each received string into the checkout field's userInput.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputSetter3(private val field: CustomCheckoutField) : (String) -> Unit {
    override fun invoke(data: String) {
        // Replaces any previous value on the same field object passed in.
        field.userInput = data
    }
}
