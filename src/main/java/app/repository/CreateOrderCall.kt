package app.repository

import java.util.HashMap

class CreateOrderCall(
    val repository: PaymentsRepository,
    val token: String,
    val cartId: String,
    val body: HashMap<String, Any?>
) {
    /**
     * The cart id, not the token, is what the headers are built from.
     */
    suspend operator fun invoke() =
        repository.api.createOrder(token, repository.getHeaders(cartId), body)
}
