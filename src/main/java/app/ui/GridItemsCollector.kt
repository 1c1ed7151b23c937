package app.ui

import items.GridItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards each grid item emitted by the flow to the main grid adapter.
 */
class GridItemsCollector(private val fragment: MyAppsFragment) : FlowCollector<GridItem?> {
    override suspend fun emit(value: GridItem?) {
        val binding = fragment.binding
        binding.amsView.mainGridAdapter.submitData(value)
    }
}
