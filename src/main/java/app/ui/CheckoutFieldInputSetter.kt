/*
 * Writes each string it receives into the checkout field's userInput, replacing the earlier value.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputSetter(
    private val checkoutField: CustomCheckoutField
) : Function1<String, Unit> {
    final override fun invoke(data: String) {
        checkoutField.userInput=data
    }
}
