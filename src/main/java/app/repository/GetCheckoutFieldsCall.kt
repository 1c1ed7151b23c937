/*
 * Runs the checkout-fields api call; FieldEditorRepository invokes it through safeApiCall.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.checkoutFields.CheckoutFieldData

class GetCheckoutFieldsCall(
    val repository: FieldEditorRepository,
    val token: String
) : suspend () -> CheckoutFieldData {
    /**
     * Headers come from no-argument getHeaders().
     */
    override suspend operator fun invoke() =
        repository.api.getCheckoutFields(token, repository.getHeaders())
}
