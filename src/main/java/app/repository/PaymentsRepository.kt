package app.repository

import app.network.ApiInterface
import app.ui2.BaseRepository
import com.obdaria.moviesmafia.network.models.order.GetOrderDetails

/**
 * Checkout calls (payment gateways, order creation, order status); the payment fragments build it
 * as ApiRepositoryOne.
 */
open class PaymentsRepository(val api: ApiInterface) : BaseRepository() {
    /**
     * The body is copied into a new map, so the caller's later changes to it do not reach the
     * request.
     */
    suspend fun createOrder(url: String, authorization: String, body: HashMap<String, Any>) =
        safeApiCall(CreateOrderCall(this, url, authorization, HashMap(body)))

    suspend fun getOrderDetails(url: String, request: GetOrderDetails) =
        safeApiCall(GetOrderDetailsCall(this, url, request))

    suspend fun paymentMethods(url: String) = safeApiCall(GetPaymentMethodsCall(this, url))
}
