package app.repository

import java.util.HashMap
import com.obdaria.moviesmafia.network.models.order.CreateOrderResponse

class CreateOrderCall(
    val repository: PaymentsRepository,
    val url: String,
    val authorization: String,
    val body: HashMap<String, Any?>
) : suspend () -> CreateOrderResponse {
    /**
     * The authorization, not the url, is what the headers are built from.
     */
    override suspend operator fun invoke() =
        repository.api.createOrder(url, repository.getHeaders(authorization), body)
}
