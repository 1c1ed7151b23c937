package app.ui

import app.databinding.PageListBinding
import app.model.GridItem
import kotlinx.coroutines.flow.FlowCollector

/** @noinspection ALL*/
class PagesCollector(val fragment: PageListFragment2) : FlowCollector<GridItem> {
    /**
     * Each emission only reads pageList from the binding. That binding must not be null while the
     * flow is still emitting.
     */
    override suspend fun emit(value: GridItem) {
        with(fragment.binding as PageListBinding) {
            // the emitted value is not used; only the binding's list view is read
            pageList
        }
    }
}
