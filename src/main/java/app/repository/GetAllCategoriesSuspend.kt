/*
 * Fetches all categories through execute() rather than invoke(), using the token and default
 * headers.
 */
package app.repository

class GetAllCategoriesSuspend(val repository: ProductCategoryRepository,
    val token: String
) {
    suspend fun execute() = repository.api.getAllCategories(token, repository.getHeaders())
}
