/*
 * Submits a review through execute(), sending the token, a map whose values may be null, and
 * default headers.
 */
package app.repository

class SubmitReviewSuspend(val repository: ReviewsRepository, val token: String, val queryMap: HashMap<String, Any?>) {
    suspend fun execute() =
    repository.apiInterface.submitReview(token, queryMap, repository.getHeaders())
}
