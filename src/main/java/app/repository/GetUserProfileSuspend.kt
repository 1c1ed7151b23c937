package app.repository

/**
 * Named arguments keep token and headers matched regardless of parameter order.
 */
suspend fun HomeRepository.getUserProfileSuspend(token: String, id: String) =
    apiInterface.getUserProfile(
        token = token,
        headersMap = getHeaders(id)
    )
