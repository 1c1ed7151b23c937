/*
 * Text-change callback that stores each new string as the checkout field's userInput, replacing
 * the earlier value.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.checkoutFields.CustomCheckoutField

class CustomFieldInputAltLambda(
    val fieldItem: CustomCheckoutField
) : Function1<String, Unit> {
    override fun invoke(data: String) {
        fieldItem.userInput = data
    }
}
