package app.ui

import app.databinding.PageListBinding
import androidx.paging.PagingData
import app.pages.PageItem
import kotlinx.coroutines.flow.FlowCollector

/** @noinspection ALL*/
class PagesCollector(val fragment: PageListFragment2) : FlowCollector<PagingData<PageItem>> {
    /**
     * Each emission only reads pageList from the binding. That binding must not be null while the
     * flow is still emitting.
     */
    override suspend fun emit(value: PagingData<PageItem>) {
        with(fragment.binding as PageListBinding) {
            // the emitted value is not used; only the binding's list view is read
            amsPageListView
        }
    }
}
