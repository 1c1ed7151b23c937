package app.repository

import java.util.HashMap
import com.obdaria.moviesmafia.network.models.order.CreateOrderResponse

class CreateOrderCall(
    val repository: PaymentsRepository,
    val token: String,
    val cartId: String,
    val body: HashMap<String, Any?>
) : suspend () -> CreateOrderResponse {
    /**
     * The cart id, not the token, is what the headers are built from.
     */
    override suspend operator fun invoke() =
        repository.api.createOrder(token, repository.getHeaders(cartId), body)
}
