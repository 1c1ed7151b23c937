/*
 * Wraps the review-rating request for one product as a parameterless suspend function, passing
 * ratingCounts straight through with default headers.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.reviewRating.ReviewRatingData

class GetReviewRatingSuspend(val repository: ReviewsRepository, val productId: String, val ratingCounts: HashMap<String, Int>) : suspend () -> ReviewRatingData {
    override suspend fun invoke() =
    repository.apiInterface.getReviewRating(productId, ratingCounts, repository.getHeaders())
}
