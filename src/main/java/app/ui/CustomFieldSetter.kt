/*
 * Text callback that stores each new input string in the checkout field's userInput.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.checkoutFields.CustomCheckoutField

class CustomFieldSetter(private val field: CustomCheckoutField) :
    (String) -> Unit {
    override fun invoke(data: String) {
        field.userInput = data
    }
}
