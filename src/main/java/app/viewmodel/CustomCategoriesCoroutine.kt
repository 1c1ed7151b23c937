/*
 * Wraps the custom page list call in safeApiCall and stores the resulting Resource, success or
 * failure, in customPages.
 */
package app.viewmodel

import app.repository.CustomPageListCall
import app.ui2.BaseRepository

class CustomCategoriesCoroutine(
    private val viewModel: CategoryViewModel,
    private val token: String
) {
    suspend operator fun invoke() {
        // Assigning value must happen on the main thread.
        viewModel.customPages.value = BaseRepository.safeApiCall {
            CustomPageListCall(viewModel.repository, token)()
        }
    }
}
