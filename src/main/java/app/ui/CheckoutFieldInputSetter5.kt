package app.ui

import com.obdaria.moviesmafia.network.models.checkoutFields.CustomCheckoutField

// --- Dynamic form field lambda: route user input to model ----------------------------------
class CheckoutFieldInputSetter5(
    private val field: CustomCheckoutField
) : Function1<String, Unit> {
    /**
     * Each change replaces the stored input whole; empty text is stored as empty.
     */
    override fun invoke(data: String) {
        field.userInput = data
    }
}
