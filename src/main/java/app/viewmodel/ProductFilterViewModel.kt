/*
 * Provides a paged stream of custom search results. Every new paging source takes the query and
 * filters values that are current when it is built. The stream is cached in viewModelScope so it
 * survives collector restarts.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.repository.CustomSearchRepository
import com.obdaria.moviesmafia.network.ApiData
import paging.CustomSearchPagingSource

class ProductFilterViewModel(val repository: CustomSearchRepository): ViewModel(){
    /**
     * Read only when a paging source is created, so a change here shows after the next refresh.
     */
    var query = ""
    var filters = HashMap<String, Any>()
    val filterState = Pager(
        config = PagingConfig(
            pageSize = ApiData.CUSTOM_SEARCH_ITEMS_LIMIT,
            enablePlaceholders = false
        ),
        pagingSourceFactory = {
            CustomSearchPagingSource(
                repository = repository,
                apiUrl = query,
                queryMap = filters
            )
         }
    ).flow.cachedIn(viewModelScope)
}
