/*
 * Launches a filter-list fetch for the key in viewModelScope and stores the resulting Resource in
 * filterResults of ProductListViewModel2.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.repository.ProductListFilterFetch
import app.ui2.BaseRepository
import kotlinx.coroutines.launch

fun ProductListViewModel2.getFilterList(key: String) = viewModelScope.launch{
    filterResults.value = BaseRepository.safeApiCall(
        ProductListFilterFetch(repository, key)::fetch
    )
}
