/*
 * Loads payment methods for the token into the PaymentsViewModel's paymentMethods LiveData.
 */
package app.viewmodel

class PaymentMethodsFetch(
    private val viewModel: PaymentsViewModel,
    private val token: String
) {
    suspend fun run() {
        viewModel.paymentMethods.value = viewModel.repository.paymentMethods(token)
    }

}
