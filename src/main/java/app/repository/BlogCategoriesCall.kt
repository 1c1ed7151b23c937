/*
 * Packages the blog-categories request as a suspend function object, which
 * CategoryRepository.getBlogCategories hands to safeApiCall.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.blogCategories.BlogCategories

class BlogCategoriesCall(
    private val repository: CategoryRepository,
    private val token: String
) : suspend () -> BlogCategories {
    /**
     * Headers come from the no-argument getHeaders.
     */
    override suspend operator fun invoke() = repository.apiInterface.getBlogCategories(token,repository.getHeaders())

}
