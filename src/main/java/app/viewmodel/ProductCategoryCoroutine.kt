/*
 * Fetches all product categories for a query and stores the safeApiCall result in
 * productCategories.
 */
package app.viewmodel

import app.repository.GetAllCategoriesSuspend
import app.ui2.BaseRepository

internal suspend fun ProductCategoryViewModel.getAllCategories(query: String) {
    productCategories.value = BaseRepository.safeApiCall(
        apiCall = {
            GetAllCategoriesSuspend(repository, query).execute()
        }
    )
}
