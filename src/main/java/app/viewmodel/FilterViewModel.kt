/*
 * Holds the query, filter map and sort order for a paged orders list. The Pager reads their
 * current values each time it builds a new MyOrdersPagingSource.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.repository.UserRepository
import callbacks.OrdersCallback
import paging.MyOrdersPagingSource

class FilterViewModel(private val repository: UserRepository): ViewModel() {
    var query: String = ""
    val filters: HashMap<String, Any> = HashMap()
    var sortOrder: String = ""
    /**
     * Set this before filterFlow is first collected, because the source factory reads it and an
     * unset lateinit throws.
     */
    lateinit var listener: OrdersCallback
    val filterFlow =
        Pager(
            config = PagingConfig(pageSize = 10),
            pagingSourceFactory = {
                MyOrdersPagingSource(repository, query, filters, sortOrder, listener)
            }).flow.cachedIn(viewModelScope)

}
