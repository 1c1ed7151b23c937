/*
 * Issues custom-page requests through ApiInterface, passing the result of getHeaders() along with
 * each call.
 */
package app.repository

import app.ui2.BaseRepository
import app.network.ApiInterface

class CustomPageRepository(private val apiInterface: ApiInterface):BaseRepository() {
    suspend fun getAllBlogCategories(
        url: String
    ) = apiInterface.getAllBlogCategories(url,getHeaders())

    suspend fun getPaginatedPages(
        url: String,
        body: HashMap<String, Any>
    ) = apiInterface.getPaginatedPages(url,getHeaders(),body)

    /**
     * Wraps getPaginatedPages in PaginatedPagesCall so safeApiCall receives a no-argument suspend
     * function, and queryMap becomes the request body.
     */
    suspend fun getPages(url: String, queryMap: HashMap<String, Any>) = safeApiCall(PaginatedPagesCall(this, url, queryMap))
}
