package app.repository

/**
 * The query map holds only Int values, unlike other review calls taking Any.
 */
suspend fun ReviewsRepository.getReviewRatingSuspend(token: String, queryMap: HashMap<String, Int>) =
    apiInterface.getReviewRating(token, queryMap, getHeaders())
