/*
 * Runs the payment-methods api call, returning a list of PaymentMethodResponse.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.payments.PaymentMethodResponse

class GetPaymentMethodsCall(
    val repository: PaymentsRepository,
    val token: String
) : suspend () -> List<PaymentMethodResponse> {
    /**
     * Headers come from no-argument getHeaders().
     */
    override suspend operator fun invoke() =
        repository.api.getPaymentMethods(token, repository.getHeaders())
}
