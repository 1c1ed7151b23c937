package app.repository

/**
 * Review data goes in as a query map, placed before headers.
 */
suspend fun ReviewsRepository.submitReviewSuspend(token: String, queryMap: HashMap<String, Any>) =
    apiInterface.submitReview(token, queryMap, getHeaders())
