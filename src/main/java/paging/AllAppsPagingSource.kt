/*
 * Loads app records in pages of 20 for one search string through the repository's getAllApps and
 * maps each raw record into an AmsItem for Paging. Pages are numbered from 1. A 200 response
 * becomes a Page. A 401 response or a failed HTTP response triggers the session-expired callback
 * and returns an Error. Any other case also returns an Error.
 */
package paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.repository.MyAppsRepository
import callbacks.AllAppsCallback
import ams.AmsItem

class AllAppsPagingSource(
    private val repository: MyAppsRepository,
    private val search: String,
    private val callback: AllAppsCallback?
) :
    PagingSource<Int, AmsItem>() {

    /**
     * Refresh always restarts from page 1, whatever position the list was scrolled to.
     */
    override fun getRefreshKey(state: PagingState<Int, AmsItem>): Int? {
        return 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AmsItem> {
        return try {
            // A null key means the first load, so it starts at page 1.
            val nextPage = params.key ?: 1
            val queryMap = HashMap<String, Any>().apply {
                put("page", nextPage)
                put("limit", 20)
                put("search_field", search)
                put("product", "woocommerce")
            }
            val response = repository.getAllApps(queryMap)
            if (response.isSuccessful) {
                val data = response.body()
                if (data?.code != null && data.code == 200) {
                    val amsList = mutableListOf<AmsItem>()
                    val dataList =
                        data.data ?: listOf()
                    val items = dataList.map {
                        AmsItem().apply {
                            title = it.app_name
                            clientId = it.client_id
                            clientSecret = it.client_secret
                            id = it.id
                            image = it.image
                            // website_technology codes 2 to 5 map to readable labels; any other
                            // code, such as 0 or 1, becomes "Unspecified".
                            type = when(it.website_technology){
                                2 -> "Web to App"
                                3 -> "Custom App"
                                4 -> "WordPress App"
                                5 -> "WooCommerce App"
                                else -> "Unspecified"
                            }
                        }
                    }
                    amsList.addAll(items)
                    // With a page size of 20, page 3 returning 20 items gives prevKey 2 and
                    // nextKey 4, while 7 items mark the end with nextKey null.
                    LoadResult.Page(
                        data = amsList,
                        prevKey = if (nextPage == 1) null else nextPage - 1,
                        nextKey = if (data.data.isEmpty() || data.data.size < 20) null else nextPage + 1
                    )
                } else if(data?.code != null && data.code == 401){
                    callback?.onSessionExpired()
                    LoadResult.Error(Exception("Null Pointer"))
                } else {
                    LoadResult.Error(Exception("Null Pointer"))
                }
            } else {
                // Any non-2xx HTTP response is also reported to the callback as an expired
                // session.
                callback?.onSessionExpired()
                LoadResult.Error(Exception("Null Pointer"))
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

}
