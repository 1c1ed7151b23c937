/*
 * Feeds product reviews to the Paging library, twenty per request, by calling the reviews endpoint
 * through the repository's safeApiCall wrapper and turning its Success or Error into a page or a
 * load error.
 */
package paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.network.Resource
import app.repository.ReviewsRepository
import app.repository.getAllReviewsSuspend
import com.obdaria.moviesmafia.network.models.reviews.ReviewDataItem

/**
 * Loads the reviews of one product page by page, starting at 1; apiUrl is the reviews endpoint and
 * queryMap carries the product id.
 */
class ReviewPagingSource(
    private val repository: ReviewsRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>
) : PagingSource<Int, ReviewDataItem>() {

    /**
     * A refresh always restarts from page 1, whatever position the list was scrolled to.
     */
    override fun getRefreshKey(state: PagingState<Int, ReviewDataItem>): Int = 1

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ReviewDataItem> {
        val page = params.key ?: 1
        // The paging values are written into the caller's own map, so after a load it still holds
        // the last page requested.
        queryMap["per_page"] = 20
        queryMap["page"] = page
        // A page shorter than 20 ends paging: page 3 returning 12 reviews gives prevKey 2 and
        // nextKey null. An error drops the repository's details and reports only a fixed message.
        return when (val response = repository.safeApiCall { repository.getAllReviewsSuspend(apiUrl, queryMap) }) {
            is Resource.Success -> LoadResult.Page(
                data = response.value,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (response.value.size < 20) null else page + 1
            )
            is Resource.Error -> LoadResult.Error(Exception("Please try again later"))
        }
    }
}
