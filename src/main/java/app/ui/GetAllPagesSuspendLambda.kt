/*
 * Suspends while collecting pagesFlow from the fragment's view model, handing each PagingData to a
 * PagesCollector.
 */
package app.ui

import app.viewmodel.PagesViewModel

suspend fun PageListFragment2.getAllPages() {
    val viewModel = viewModel as PagesViewModel
    viewModel.pagesFlow.collect(PagesCollector(this))
}
