/*
 * Adds an extension that fetches reviews, passing queryMap before the headers, unlike
 * fetchPostsSuspend.
 */
package app.repository

suspend fun ReviewsRepository.getAllReviewsSuspend(token: String, queryMap: HashMap<String, Any>) =
    apiInterface.getAllReviews(token, queryMap, getHeaders())
