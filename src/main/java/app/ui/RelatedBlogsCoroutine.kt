/*
 * loadRelatedBlogs collects the DetailsViewModel's stateFlow and passes each PagingData<Product>
 * emission to the detail view's addItem. The collect call suspends for as long as the flow keeps
 * emitting, so the calling coroutine stays busy meanwhile.
 */
package app.ui

import androidx.paging.PagingData
import app.cart.ui.Product
import app.databinding.PageDetailBinding
import app.viewmodel.DetailsViewModel
import kotlinx.coroutines.flow.FlowCollector

suspend fun PostDetailFragment.loadRelatedBlogs() {
    (viewModel as DetailsViewModel).stateFlow
        .collect(RelatedBlogsCollector(this@loadRelatedBlogs))
}

private class RelatedBlogsCollector(
    private val fragment: PostDetailFragment
) : FlowCollector<PagingData<Product>> {

    override suspend fun emit(value: PagingData<Product>) {
        (fragment.binding as PageDetailBinding).detailView.addItem(value)
    }
}
