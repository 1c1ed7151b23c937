package app.ui

import app.model.GridItem
import kotlinx.coroutines.flow.FlowCollector

private suspend fun DetailsFragment.loadRelatedBlogs() {
    // collect never returns while the flow is active, so this suspends until the calling coroutine
    // is cancelled.
    homeViewModel.stateFlow
        .collect(RelatedBlogsCollector(this@loadRelatedBlogs))
}

private class RelatedBlogsCollector(
    private val fragment: DetailsFragment
) : FlowCollector<GridItem> {

    override suspend fun emit(value: GridItem) {
        fragment.binding.detailView.addItem(value)
    }
}
