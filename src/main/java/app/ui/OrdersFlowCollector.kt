/*
 * Forwards each emitted PagingData to the fragment's orders adapter. It uses the adapter's
 * suspending submitData, so emissions are handled one at a time.
 */
package app.ui

import androidx.paging.PagingData
import com.obdaria.moviesmafia.network.models.order.CreateOrderResponse
import kotlinx.coroutines.flow.FlowCollector

class OrdersFlowCollector(private val fragment: MyOrdersFragment) : FlowCollector<PagingData<CreateOrderResponse>> {
    final override suspend fun emit(pagingData: PagingData<CreateOrderResponse>) {
        fragment.ordersAdapter.submitData(pagingData)
    }
}
