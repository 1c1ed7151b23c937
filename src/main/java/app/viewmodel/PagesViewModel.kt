/*
 * Exposes a paged stream of pages cached in viewModelScope, so collectors share loaded data until
 * the ViewModel is cleared. The Pager lambda reads query, params and listener each time it builds
 * a new PagesPagingSource, so changes take effect on the next source.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.listener.PagesListener
import app.network.Resource
import paging.PagesPagingSource
import app.repository.PageListRepository
import com.obdaria.moviesmafia.network.models.pagesData.PagesData

class PagesViewModel(
    val repository: PageListRepository,
) : ViewModel() {

    val pagesResult = MutableLiveData<Resource<PagesData>>()
    var query = ""
    var params = HashMap<String, Any>()

    /**
     * Must be assigned before the flow is first collected, or building the paging source throws.
     */
    lateinit var listener: PagesListener

    /**
     * The first load asks for 10 items, later loads for 1000.
     */
    val pagesFlow = Pager(
        //configure how data is loaded by passing additional properties to
        //PagingConfig, such as prefetchDistance
        PagingConfig(pageSize = 1000, enablePlaceholders = false, initialLoadSize = 10)
    ) {
        PagesPagingSource(repository, query, params, listener)
    }.flow
        .cachedIn(viewModelScope)
}
