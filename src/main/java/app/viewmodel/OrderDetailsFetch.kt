/*
 * Requests order details for the GetOrderDetails with the token and stores the repository's result
 * in the PaymentsViewModel's jsonResult LiveData.
 */
package app.viewmodel

import com.obdaria.moviesmafia.network.models.order.GetOrderDetails

class OrderDetailsFetch(
    private val viewModel: PaymentsViewModel,
    private val token: String,
    private val orderDetails: GetOrderDetails
) {
    suspend fun run() {
        viewModel.jsonResult.value = viewModel.repository.getOrderDetails(
            token,
            orderDetails
        )
    }

}
