/*
 * Callback that writes each input string into the wrapped checkout field's userInput, replacing
 * the previous value.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputSetter2(
    private val checkoutField: CustomCheckoutField
) : Function1<String, Unit> {
    override fun invoke(input: String) {
        checkoutField.userInput = input
    }
}
