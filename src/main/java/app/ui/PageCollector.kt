package app.ui

import app.databinding.PageListBinding
import kotlinx.coroutines.flow.FlowCollector
import n4.b2_2

/**
 * Each emitted page value is received on the collecting coroutine.
 */
internal class PageCollector(private val fragment: CustomPageListFragment) : FlowCollector<b2_2> {

    /**
     * Reads the list view on every emission, so the binding must be non-null while collecting.
     */
    override suspend fun emit(value: b2_2) {
        // Only touches the list view; the emitted page data is not used
        (fragment.binding as PageListBinding).pageListView
    }

}
