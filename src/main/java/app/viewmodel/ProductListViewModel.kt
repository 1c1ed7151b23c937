/*
 * Builds two paged product streams over the same repository, query and filters, each cached in
 * viewModelScope so its collectors share loaded pages.
 */
package app.viewmodel

import app.listener.PagingListener
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.repository.PostListRepository
import paging.PostComposePagingSource
import paging.PostPagingSource

class ProductListViewModel (private val repository: PostListRepository) : ViewModel() {

    /**
     * Read each time a paging source is created, so a change to query or filters takes effect only
     * after the next refresh.
     */
    var query = ""
    var filters: HashMap<String, Any> = HashMap()
    /**
     * Must be assigned before the products factory first runs, or reading it throws.
     */
    lateinit var listener: PagingListener

    val categoryProducts = Pager(
        config = PagingConfig(pageSize = 10, maxSize = 200, enablePlaceholders = false),
        pagingSourceFactory = {PostPagingSource(repository, query, filters)}
    ).flow.cachedIn(viewModelScope)

    val products = Pager(
        config = PagingConfig(pageSize = 10, maxSize = 200, enablePlaceholders = false),
        pagingSourceFactory = { PostComposePagingSource(repository, query, filters, listener)}
    ).flow.cachedIn(viewModelScope)

}
