/*
 * Fills a lazy list with one row for each item the paging list currently counts, and draws each
 * row through ReviewItemLambda with that row's index and the hosting FilterHostFragment.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.paging.compose.LazyPagingItems
import com.obdaria.moviesmafia.network.models.reviews.ReviewDataItem

class ReviewsColumnLambda(
    val reviews: LazyPagingItems<ReviewDataItem>,
    val reviewsFragment: FilterHostFragment
) : Function1<LazyListScope, Unit> {
    override fun invoke(p1: LazyListScope) {
        p1.items(reviews.itemCount) { index ->
            ReviewItemLambda(reviews, reviewsFragment)(this, index)
        }
    }
}
