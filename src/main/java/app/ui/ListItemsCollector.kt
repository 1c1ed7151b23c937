/*
 * Hands each PagingData the collected flow emits to the fragment's list adapter through
 * submitData, reading the binding on every emission.
 */
package app.ui

import androidx.paging.PagingData
import ams.AmsItem
import kotlinx.coroutines.flow.FlowCollector

class ListItemsCollector(private val fragment: MyAppsFragment) : FlowCollector<PagingData<AmsItem>> {
    override suspend fun emit(value: PagingData<AmsItem>) {
        val binding = fragment.binding
        binding.amsView.mainListAdapter.submitData(value)
    }
}
