/*
 * Runs the order-details api call, returning the raw Gson JsonElement.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.order.GetOrderDetails
import com.google.gson.JsonElement

class GetOrderDetailsCall(
    val repository: PaymentsRepository,
    val token: String,
    val request: GetOrderDetails
) : suspend () -> JsonElement {
    /**
     * request goes to the api as the third argument, after token and headers.
     */
    override suspend operator fun invoke() =
        repository.api.getOrderDetails(token, repository.getHeaders(), request)
}
