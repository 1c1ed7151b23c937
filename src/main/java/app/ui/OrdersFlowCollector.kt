package app.ui

import androidx.paging.PagingData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Sends each paging emission to the orders adapter. submitData suspends until the next emission
 * replaces it.
 */
class OrdersFlowCollector(private val fragment: MyOrdersFragment) : FlowCollector<PagingData<Any>> {
    final override suspend fun emit(pagingData: PagingData<Any>) {
        fragment.mAdapter.submitData(pagingData)
    }
}
