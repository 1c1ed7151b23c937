package app.viewmodel

class OrderCreation(
    private val viewModel: PaymentsViewModel,
    private val token: String,
    private val orderParams: HashMap<String, Any>,
    private val paymentId: String
) {
    suspend fun run() {
        // The repository takes token, paymentId, orderParams, unlike this constructor's order. Run
        // on the main thread.
        viewModel.orderResult.value = viewModel.repository.createOrder(
            token,
            paymentId,
            orderParams
        )
    }

}
