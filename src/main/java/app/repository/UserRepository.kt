/*
 * Provides order lookup for a user with token-based headers.
 */
package app.repository

import app.ui2.BaseRepository
import app.network.ApiInterface

class UserRepository(val api: ApiInterface) : BaseRepository() {
    /**
     * A lambda goes straight to safeApiCall, with no wrapper class.
     */
    suspend fun getOrders(url: String, token: String, queryMap: HashMap<String, Any>) =
        safeApiCall { api.getOrders(url, getHeaders(token), queryMap) }
}
