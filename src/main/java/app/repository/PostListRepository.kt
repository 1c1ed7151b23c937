/*
 * Repository for posts, whose getPosts runs fetchPostsSuspend inside safeApiCall and passes url as
 * the token argument.
 */
package app.repository

import app.ui2.BaseRepository
import app.network.ApiInterface

class PostListRepository(val apiInterface: ApiInterface) : BaseRepository() {
    suspend fun getPosts(url: String, queryMap: HashMap<String, Any>) = safeApiCall { fetchPostsSuspend(url, queryMap) }
}
