/*
 * Fetches posts from apiUrl 20 at a time through CustomSearchRepository, starting from page 1, and
 * passes them to Paging unchanged as untyped items. Any repository error or exception becomes an
 * Error result, and no callback is made.
 */
package paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.repository.CustomSearchRepository
import app.network.Resource

class CustomSearchPagingSource(
    private val repository: CustomSearchRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>
) :
    PagingSource<Int, Any>() {

    override fun getRefreshKey(state: PagingState<Int, Any>): Int? {
        return 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        return try {
            val nextPage = params.key ?: 1
            // Both keys are set on the caller's own map, overwriting any values it held for them.
            queryMap["per_page"] = 20
            queryMap["page"] = nextPage
            val response = repository.getPosts(apiUrl, queryMap)
            when (response) {
                is Resource.Error -> {
                    LoadResult.Error(Exception("Please try again later"))
                }
                is Resource.Success -> {
                    val data = response.data
                    val resultList = mutableListOf<Any>()
                    data.also { pagedMovies ->
                        resultList.apply {
                            addAll(pagedMovies)
                        }
                    }
                    // Paging stops once a page returns fewer than 20 items; for example, 20 items
                    // on page 1 give nextKey 2, while 5 items give null.
                    LoadResult.Page(
                        data = resultList,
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
