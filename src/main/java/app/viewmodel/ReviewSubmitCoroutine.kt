/*
 * Submits a review for a product and stores the safeApiCall result in submitResult.
 */
package app.viewmodel

import app.repository.SubmitReviewSuspend
import app.ui2.BaseRepository

internal suspend fun ReviewsViewModel.submitReview(productId: String, params: HashMap<String, Any?>) {
    submitResult.value = BaseRepository.safeApiCall(
        apiCall = {
            SubmitReviewSuspend(repository, productId, params).execute()
        }
    )
}
