/*
 * Callback that stores each received string as the wrapped checkout field's user input.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldSetter(private val checkoutField: CustomCheckoutField) : Function1<String, Unit> {
  override fun invoke(data: String) {
    checkoutField.userInput = data
  }
}
