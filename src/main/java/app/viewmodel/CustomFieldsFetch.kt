/*
 * Fetches checkout fields with the token and stores the result in checkoutFields.
 */
package app.viewmodel

class CustomFieldsFetch(
    private val viewModel: CheckoutViewModel,
    private val token: String
) {
    suspend fun run() {
        viewModel.checkoutFields.value = viewModel.repository.getCheckoutFields(token)
    }

}
