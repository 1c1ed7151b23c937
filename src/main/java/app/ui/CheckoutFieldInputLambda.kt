/*
 * Text input callback that copies each entered string into the checkout field's user input.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputLambda(private val field: CustomCheckoutField) : (String) -> Unit {
	override fun invoke(data: String) {
		field.userInput = data
	}
}
