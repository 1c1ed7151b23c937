package app.ui

import androidx.compose.runtime.Composable
import com.obdaria.moviesmafia.network.models.reviewRating.ReviewRatingData

// Re-renders the review summary for the given rating data.
class ReviewRatingContent(
    private val reviewScreen: FilterHostFragment,

    private val reviewRating: ReviewRatingData,

    private val flags: Int
) : @Composable () -> Unit {
    /**
     * The flags value is held but never read; only the rating data reaches the summary.
     */
    @Composable
    override fun invoke() {
        reviewScreen.renderReviewSummary(reviewRating)
    }
}
