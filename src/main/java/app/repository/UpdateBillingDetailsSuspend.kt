package app.repository

/**
 * The id goes into getHeaders, not the body, so headers depend on it.
 */
suspend fun BillingRepository.updateBillingDetailsSuspend(token: String, id: String, body: HashMap<String, Any>) =
    apiInterface.updateBillingDetails(token, getHeaders(id), body)
