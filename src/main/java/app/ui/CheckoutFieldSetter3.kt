/*
 * Behaves like CheckoutFieldListener: each string overwrites the field's user input.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldSetter3(
    val field: CustomCheckoutField
) : (String) -> Unit {
    override fun invoke(data: String) {
        field.userInput = data
    }
}
