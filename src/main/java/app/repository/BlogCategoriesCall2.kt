/*
 * Binds a repository and URL into a no-argument suspend function that fetches all blog categories
 * through CustomPageRepository.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.customApi.pages.CustomPageList

class BlogCategoriesCall2(
    private val repository: CustomPageRepository,
    private val url: String
) : suspend () -> CustomPageList {
    override suspend operator fun invoke() = repository.getAllBlogCategories(url)
}
