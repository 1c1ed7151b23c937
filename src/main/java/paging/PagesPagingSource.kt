/*
 * Loads pages from the repository twenty at a time for the Paging library and turns each returned
 * entry into a PageItem. Before each request, load writes per_page and page into the caller's
 * queryMap, so that map is changed in place and the values persist across loads. Each successful
 * response is passed to the listener before its items are built. Refresh always restarts at page
 * 1.
 */
package paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.listener.PagesListener
import app.repository.PageListRepository
import app.network.Resource
import app.pages.PageItem
import com.obdaria.moviesmafia.network.models.pagesData.PagesData

class PagesPagingSource(
    private val repository: PageListRepository, private val apiUrl: String,
    private val queryMap: HashMap<String, Any>, private val listener: PagesListener
) : PagingSource<Int, PageItem>() {

    override fun getRefreshKey(state: PagingState<Int, PageItem>): Int = 1

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PageItem> {
        return try {
            // A null key means the initial load, which starts at page 1.
            val currentPage = params.key ?: 1
            val perPage = 20
            queryMap["per_page"] = perPage
            queryMap["page"] = currentPage

            when (val response = repository.getPages(apiUrl, queryMap)) {
                is Resource.Success -> {
                    // The cast expects PagesData; any other value type throws ClassCastException,
                    // which the catch below turns into LoadResult.Error.
                    val data = response.value as PagesData
                    listener.onPagesLoaded(data)
                    val items = ArrayList<PageItem>()
                    for (item in data) {
                        val pageItem = PageItem()
                        pageItem.title = item.title?.rendered
                        // description receives the numeric id as text, and url receives the parent
                        // id as text.
                        pageItem.description = item.id.toString()
                        pageItem.url = item.parent.toString()
                        items.add(pageItem)
                    }

                    // On page 3 with 20 entries, prevKey is 2 and nextKey is 4; with 12 entries,
                    // nextKey is null and paging stops.
                    LoadResult.Page(
                        data = items,
                        prevKey = if (currentPage == 1) null else currentPage - 1,
                        nextKey =
                            if (data.isNotEmpty() && data.size >= perPage) currentPage + 1
                            else null
                    )
                }
                is Resource.Error -> {
                    // Only a failure on the first page is reported to the listener
                    if (response.isNetworkError && currentPage == 1) {
                        listener.onNetworkError()
                    }
                    LoadResult.Error(Exception("Please try again later"))
                }
                else -> {
                    // Any other Resource state is treated the same as a failure.
                    LoadResult.Error(Exception("Please try again later"))
                }
            }
        } catch (e: Exception) {
            // Exceptions from the repository, the cast or the listener all become an error result
            // here, not a crash.
            LoadResult.Error(e)
        }
    }
}
