/*
 * Exposes page listing and runs each request through the shared safeApiCall.
 */
package app.repository

import app.ui2.BaseRepository
import app.network.ApiInterface

class PageListRepository(val api: ApiInterface): BaseRepository() {
    /**
     * queryMap is handed over without copying.
     */
    suspend fun getPages(url: String, queryMap: HashMap<String, Any>) = safeApiCall(GetPaginatedPagesSuspend(this, url, queryMap))
}
