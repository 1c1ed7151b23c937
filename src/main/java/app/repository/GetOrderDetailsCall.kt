package app.repository

import com.obdaria.moviesmafia.network.models.order.GetOrderDetails

class GetOrderDetailsCall(
    val repository: PaymentsRepository,
    val token: String,
    val request: GetOrderDetails
) {
    /**
     * Uses the no-argument header set; the request object travels as the body.
     */
    suspend operator fun invoke() =
        repository.api.getOrderDetails(token, repository.getHeaders(), request)
}
