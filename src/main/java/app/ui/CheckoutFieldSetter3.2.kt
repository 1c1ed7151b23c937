package app.ui

import com.obdaria.moviesmafia.network.models.checkoutFields.CustomCheckoutField

/**
 * Adapter that writes each input string into one checkout field.
 */
class CheckoutFieldSetter3(private val field: CustomCheckoutField) : (String) -> Unit {
    override fun invoke(input: String) {
        field.setUserInput(input)
    }
}
