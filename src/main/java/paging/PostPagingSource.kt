/*
 * Loads raw posts from the repository twenty per page for the Paging library and passes the
 * PostsDataItem entries through unchanged. Each load writes per_page and page into the caller's
 * queryMap, and refresh always restarts at page 1.
 */
package paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import exceptions.EmptyResultException
import app.repository.PostListRepository
import app.network.Resource
import com.obdaria.moviesmafia.network.models.postsData.PostsData
import com.obdaria.moviesmafia.network.models.postsData.PostsDataItem

class PostPagingSource(
    private val repository: PostListRepository, private val apiUrl: String,
    private val queryMap: HashMap<String, Any>
) : PagingSource<Int, PostsDataItem>() {

    override fun getRefreshKey(state: PagingState<Int, PostsDataItem>): Int = 1

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PostsDataItem> {
        return try {
            val currentPage = params.key ?: 1
            val perPage = 20
            queryMap["per_page"] = perPage
            queryMap["page"] = currentPage

            val response = repository.getPosts(apiUrl, queryMap)

            when (response) {
                is Resource.Success -> {
                    // The cast expects PostsData; any other value type throws, and the catch below
                    // returns it as an error.
                    val data = response.value as PostsData
                    val items = ArrayList<PostsDataItem>()
                    items.addAll(data)
                    // A short page, for example 7 posts, sets nextKey to null and ends paging;
                    // page 1 has no previous key.
                    LoadResult.Page(
                        data = items,
                        prevKey = if (currentPage == 1) null else currentPage - 1,
                        nextKey = if (data.isNotEmpty() && data.size >= perPage) currentPage + 1 else null
                    )
                }
                is Resource.Error -> {
                    // No listener is notified here; a first-page network error is signalled only
                    // through EmptyResultException.
                    if (response.isNetworkError && currentPage == 1) {
                        LoadResult.Error(EmptyResultException())
                    } else {
                        LoadResult.Error(Exception("Please try again later"))
                    }
                }
            }
        } catch (e: Exception) {
            // Repository or cast exceptions are returned as the error rather than thrown to the
            // pager.
            LoadResult.Error(e)
        }
    }
}
