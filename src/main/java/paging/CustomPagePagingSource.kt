/*
 * Fetches pages of 20 items from apiUrl through CustomPageRepository and converts each result into
 * a PageItem for Paging. load writes the page number into the caller's query map. It passes each
 * successful list to the listener before converting it. It reports a network error to the listener
 * only when the first page fails.
 */
package paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.pages.PageItem
import app.repository.CustomPageRepository
import app.listener.PagesListener
import app.network.Resource

class CustomPagePagingSource(
    private val repository: CustomPageRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>,
    private val callback: PagesListener?
) :
    PagingSource<Int, PageItem>() {

    override fun getRefreshKey(state: PagingState<Int, PageItem>): Int? {
        return 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PageItem> {
        return try {
            val nextPage = params.key ?: 1
            // These keys are written into the map the caller passed in, so that map keeps the last
            // requested page and page size after each load.
            queryMap["per_page"] = 20
            queryMap["page"] = nextPage
            val response = repository.getPages(apiUrl, queryMap)
            when (response) {
                is Resource.Error -> {
                    if (response.isNetworkError && nextPage == 1) {
                        callback?.onNetworkError()
                    }
                    LoadResult.Error(Exception("Please try again later"))
                }
                is Resource.Success -> {
                    val data = response.data
                    callback?.onPagesLoaded(data)
                    val resultList = mutableListOf<PageItem>()
                    data.map {
                        PageItem().apply {
                            // A null title or null rendered text falls back to the item's name.
                            val title = it.title?.rendered ?: it.name
                            this.title = title
                            // The item's id and parent are stored as text in description and url.
                            this.description = it.id.toString()
                            this.url = it.parent.toString()
                        }
                    }.also { pagedMovies ->
                        resultList.apply {
                            addAll(pagedMovies)
                        }
                    }
                    // A page shorter than 20 items ends paging, so page 2 with 12 items gives
                    // nextKey null and prevKey 1.
                    LoadResult.Page(
                        data = resultList,
                        prevKey = if (nextPage == 1) null else nextPage - 1,
                        nextKey = if (data.isEmpty() || data.size < 20) null else nextPage + 1
                    )
                }
                else -> {
                    LoadResult.Error(Exception("Please try again later"))
                }
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

}
