/*
 * Each string it is invoked with becomes the wrapped checkout field's user input, replacing the
 * earlier value.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputSetter6 constructor(private val checkoutField: CustomCheckoutField) :
    Function1<String, Unit> {
    override operator fun invoke(data: String) {
        checkoutField.userInput = data
    }
}
