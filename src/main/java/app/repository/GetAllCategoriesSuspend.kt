package app.repository

/**
 * Uses the property named api, as ProductCategoryRepository declares it.
 */
suspend fun ProductCategoryRepository.getAllCategoriesSuspend(
    token: String
) = api.getAllCategories(token, getHeaders())
