package app.ui

import app.databinding.PageListBinding
import kotlinx.coroutines.flow.FlowCollector
import androidx.paging.PagingData

/**
 * Each emitted page value is received on the collecting coroutine.
 */
internal class PageCollector(private val fragment: PageListFragment3) : FlowCollector<PagingData<*>> {

    /**
     * Reads the list view on every emission, so the binding must be non-null while collecting.
     */
    override suspend fun emit(value: PagingData<*>) {
        // Only touches the list view; the emitted page data is not used
        (fragment.binding as PageListBinding).pageListView
    }

}
