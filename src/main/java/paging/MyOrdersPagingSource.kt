/*
 * Loads a user's orders from apiUrl in pages of 20 using the given token and passes them to Paging
 * as CreateOrderResponse items. With each result it tells OrdersCallback whether to show the empty
 * state. The empty state is turned on after every error, and after a success only when page 1
 * comes back empty.
 */
package paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.repository.UserRepository
import callbacks.OrdersCallback
import errors.NetworkException
import app.network.Resource
import com.obdaria.moviesmafia.network.models.order.CreateOrderResponse

class MyOrdersPagingSource(
    private val repository: UserRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>,
    private val token: String,
    private val callback: OrdersCallback?
) :
    PagingSource<Int, CreateOrderResponse>() {

    override fun getRefreshKey(state: PagingState<Int, CreateOrderResponse>): Int? {
        return 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CreateOrderResponse> {
        return try {
            val nextPage = params.key ?: 1
            // The caller's map is changed in place, so it carries the last page number after each
            // load.
            queryMap["per_page"] = 20
            queryMap["page"] = nextPage
            val response = repository.getOrders(apiUrl, token, queryMap)
            when (response) {
                is Resource.Error -> {
                    // An error on any page turns the empty state on, even if earlier pages were
                    // shown.
                    callback?.showEmptyState(true)
                    LoadResult.Error(
                        if (response.isNetworkError && nextPage == 1) {
                            NetworkException()
                        } else {
                            Exception("Please try again later")
                        }
                    )
                }
                is Resource.Success -> {
                    val data = response.data
                    // The empty state follows the first page only, so an empty final page turns it off.
                    callback?.showEmptyState(nextPage == 1 && data.isNullOrEmpty())
                    val pagedMovies = mutableListOf<CreateOrderResponse>()
                    data.also {
                        pagedMovies.apply {
                            addAll(it)
                        }
                    }
                    // prevKey is null only for page 1; a 20-item page 4 gives prevKey 3 and
                    // nextKey 5.
                    LoadResult.Page(
                        data = pagedMovies,
                        prevKey = if (nextPage == 1) null else nextPage - 1,
                        nextKey = if (data.isEmpty() || data.size < 20) null else nextPage + 1
                    )
                }
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

}
