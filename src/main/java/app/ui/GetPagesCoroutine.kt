/*
 * Collects the fragment's CustomPageViewModel pagedData flow into a PageCollector, suspending the
 * caller while collecting.
 */
package app.ui

import app.viewmodel.CustomPageViewModel

internal class GetPagesCoroutine(private val fragment: PageListFragment3) {

    suspend fun run() {
        val viewModel: CustomPageViewModel =
            fragment.viewModel as CustomPageViewModel
        viewModel.pagedData.collect(PageCollector(fragment))
    }
}
