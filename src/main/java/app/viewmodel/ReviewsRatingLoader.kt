/*
 * Requests ratings for a product, passing a map of rating counts, through ReviewsViewModel's
 * repository and stores the outcome in reviewRating without clearing it afterwards.
 */
package app.viewmodel

import app.repository.GetReviewRatingSuspend

class ReviewsRatingLoader(
    private val productId: String,
    private val ratingsCountMap: HashMap<String, Int>,
    private val viewModel: ReviewsViewModel
) {
    suspend operator fun invoke() {
        viewModel.reviewRating.value =
            viewModel.repository.safeApiCall(
                GetReviewRatingSuspend(
                    productId = productId,
                    ratingCounts = ratingsCountMap,
                    repository = viewModel.repository
                )
            )
    }
}
