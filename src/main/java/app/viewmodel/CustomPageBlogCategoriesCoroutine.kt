/*
 * Launches a fetch of blog categories for the given key in viewModelScope and stores the resulting
 * Resource in blogCategories.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.repository.BlogCategoriesCall2
import app.ui2.BaseRepository
import kotlinx.coroutines.launch

fun CustomPageViewModel.getBlogCategories(key: String) = viewModelScope.launch{
    blogCategories.value = BaseRepository.safeApiCall(
        BlogCategoriesCall2(repository, key)
    )
}
