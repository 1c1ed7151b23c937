/*
 * getPosts copies the caller's query map, so later edits to it never reach the request, and passes
 * url as the token.
 */
package app.repository

import app.ui2.BaseRepository
import app.network.ApiInterface

class CustomSearchRepository(val apiInterface: ApiInterface) : BaseRepository() {
    suspend fun getPosts(url: String, queryMap: HashMap<String, Any>) = safeApiCall(CustomSearchFetch(this, url, HashMap(queryMap))::fetch)

}
