/*
 * Callback that writes each entered string into the given checkout field's userInput, overwriting
 * what was there.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.checkoutFields.CustomCheckoutField

class CustomFieldInputLambda(
    val fieldItem: CustomCheckoutField
) : Function1<String, Unit> {
    override fun invoke(data: String) {
        fieldItem.userInput = data
    }
}
