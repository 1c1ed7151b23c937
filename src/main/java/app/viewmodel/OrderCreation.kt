package app.viewmodel

class OrderCreation(
    private val viewModel: PaymentsViewModel,
    private val url: String,
    private val orderParams: HashMap<String, Any>,
    private val authorization: String
) {
    suspend fun run() {
        // The repository takes url, authorization, orderParams, unlike this constructor's order.
        // Run on the main thread.
        viewModel.orderResult.value = viewModel.repository.createOrder(
            url,
            authorization,
            orderParams
        )
    }

}
