/*
 * Composable lambda bound to one ReviewRatingData; each composition calls the host fragment's
 * renderReviewSummary with that same data.
 */
package app.ui

import androidx.compose.runtime.Composable
import com.obdaria.moviesmafia.network.models.reviewRating.ReviewRatingData

class ReviewRatingDefaultContent(
    private val screen: FilterHostFragment,
    private val reviewRating: ReviewRatingData
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        screen.renderReviewSummary(reviewRating)
    }
}
