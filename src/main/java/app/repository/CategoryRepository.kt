/*
 * Serves category lookups by passing call objects built with this repository to safeApiCall.
 */
package app.repository

import app.network.ApiInterface
import app.ui2.BaseRepository

class CategoryRepository(val apiInterface: ApiInterface):BaseRepository() {
    /**
     * The url argument becomes BlogCategoriesCall's token parameter.
     */
    suspend fun getBlogCategories(url: String) = safeApiCall(BlogCategoriesCall(this, url))
}
