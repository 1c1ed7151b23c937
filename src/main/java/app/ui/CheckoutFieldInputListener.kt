package app.ui

import com.obdaria.moviesmafia.network.models.checkoutFields.CustomCheckoutField

// Stores the entered text as the field's user input.
class CheckoutFieldInputListener(
    private val field: CustomCheckoutField
) : Function1<String, Unit> {
    /**
     * Each call overwrites the previous input, so the field always holds the latest text.
     */
    override fun invoke(data: String) {
        field.userInput = data
    }
}
