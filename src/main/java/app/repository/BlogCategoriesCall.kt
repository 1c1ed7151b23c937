package app.repository

/**
 * Calls with the same token send identical requests; the class keeps no state beyond its
 * constructor values.
 */
class BlogCategoriesCall(
    private val repository: CategoryRepository,
    private val token: String
) {
    suspend operator fun invoke() = repository.apiInterface.getBlogCategories(token,repository.buildHeaders())

}
