/*
 * Holds the state for a custom page. It exposes a paged stream whose paging sources read
 * currentQuery, params and listener each time one is built. It also has a LiveData for blog
 * categories and one for a single page load through loadPages. Set listener and the query fields
 * before the stream is collected or refreshed.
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
import app.repository.CustomPageRepository
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.customApi.pages.CustomPageList
import com.obdaria.moviesmafia.network.models.pagesData.PagesData
import paging.CustomPagePagingSource

class CustomPageViewModel(val repository: CustomPageRepository): ViewModel(){
    /**
     * Must be assigned before the pager's factory first runs, because reading an unset lateinit
     * property throws.
     */
    lateinit var listener: PagesListener
    val blogCategories = MutableLiveData<Resource<CustomPageList>>()
    val pageData = MutableLiveData<Resource<PagesData>>()
    var currentQuery = ""
    /**
     * The same map object is handed to each new paging source and to getPages, so entries added
     * here reach later loads without reassigning the field.
     */
    val params = HashMap<String, Any>()
    /**
     * cachedIn keeps loaded pages alive in viewModelScope, so new collectors after a configuration
     * change reuse them. A changed currentQuery only takes effect once a fresh paging source is
     * built, for example on refresh.
     */
    val pagedData = Pager(
        config = PagingConfig(
            pageSize = ApiData.PRODUCT_LIST_ITEMS_LIMIT,
            enablePlaceholders = false
        ),
        pagingSourceFactory = {
            CustomPagePagingSource(
                repository = repository,
                apiUrl = currentQuery,
                queryMap = params,
                callback = listener
            )
        }
    ).flow.cachedIn(viewModelScope)

    /** Loads the pages of currentQuery with params into pageData; call on the main thread. */
    suspend fun loadPages() {
        pageData.value = repository.getPages(currentQuery, params)
    }
}
