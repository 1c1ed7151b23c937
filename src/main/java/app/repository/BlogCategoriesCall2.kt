package app.repository

/**
 * Wraps the blog categories request; repeated invocations reuse the same URL unchanged.
 */
class BlogCategoriesCall2(
    private val repository: CustomPageRepository,
    private val url: String
) {
    suspend operator fun invoke() = repository.getAllBlogCategories(url)
}
