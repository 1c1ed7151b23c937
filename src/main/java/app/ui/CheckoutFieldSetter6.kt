package app.ui

import com.obdaria.moviesmafia.network.models.checkoutFields.CustomCheckoutField

// Lambda helpers to update fields when user edits
class CheckoutFieldSetter6(
    private val field: CustomCheckoutField,
) : (String) -> Unit {
    /**
     * Writes each edit straight into the field, so the field keeps only the latest value.
     */
    override fun invoke(p1: String) {
        field.userInput = p1
    }
}
