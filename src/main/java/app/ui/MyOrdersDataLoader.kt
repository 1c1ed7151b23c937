/*
 * Collects the fragment's filter flow into OrdersFlowCollector, suspending until the flow ends.
 */
package app.ui

import app.viewmodel.FilterViewModel

class MyOrdersDataLoader(private val fragment: MyOrdersFragment) {
    suspend fun getData(){
        (fragment.viewModel as FilterViewModel).filterFlow.collect(OrdersFlowCollector(fragment))
    }
}
