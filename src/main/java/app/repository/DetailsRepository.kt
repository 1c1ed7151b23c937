/*
 * Builds call objects over api and runs them.
 */
package app.repository

import app.network.ApiInterface
import app.ui2.BaseRepository

class DetailsRepository(val api: ApiInterface) : BaseRepository() {
    suspend fun getCustomApiData(url: String) = GetCustomApiDataSuspend(this, url)()

    suspend fun getPageDetails(url: String, pageId: String, pageTitle: String) = GetPageDetailsSuspend(this, url, pageId, pageTitle)()

    /**
     * Only this method wraps its call in safeApiCall; the rest invoke their call directly with ().
     */
    suspend fun getPostDetails(id: String, queryParams: HashMap<String, Any>) = safeApiCall(GetPostDetailsSuspend(this, id, queryParams))

    /**
     * url becomes the call's postId, and queryMap is copied into a HashMap<String, Any?>.
     */
    suspend fun getRelatedPosts(url: String, queryMap: HashMap<String, Any>) = RelatedPostsCall(this, url, HashMap(queryMap))()
}
