/*
 * Collects paged product data from a flow and passes each page snapshot to the post list's
 * adapter. An emission that arrives while the adapter is still null is dropped rather than queued.
 */
package app.ui

import androidx.paging.PagingData
import app.cart.ui.Product
import com.obvomex.baselibrary.custompost.AMSPostListView
import app.lib.kotlin.AppUtils
import kotlinx.coroutines.flow.FlowCollector

class PostListSubmitter(private val fragment: ProductDetailFragment) : FlowCollector<PagingData<Product>> {
    override suspend fun emit(it: PagingData<Product>) {
        val amsPostListView: AMSPostListView = fragment.binding.postList
        if (amsPostListView.postListAdapter != null) {
            AppUtils.error("Base Library", "Inside Submit list")
            amsPostListView.postListAdapter!!.submitData(it)
        }
    }
}
