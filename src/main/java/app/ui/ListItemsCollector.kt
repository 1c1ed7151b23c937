package app.ui

import items.GridItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards each list item emitted by the flow to the main list adapter.
 */
class ListItemsCollector(private val fragment: MyAppsFragment) : FlowCollector<GridItem?> {
    override suspend fun emit(value: GridItem?) {
        val binding = fragment.binding
        binding.amsView.mainListAdapter.submitData(value)
    }
}
