/*
 * Stores each string passed in as the checkout field's userInput, replacing any earlier value.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputLambda2(private val field: CustomCheckoutField) : Function1<String, Unit> {
    override fun invoke(data: String) {
        field.userInput = data
    }
}
