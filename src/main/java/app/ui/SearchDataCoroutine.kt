/*
 * Collects the fragment's filter state into its adapter; the cast requires a product filter view
 * model.
 */
package app.ui

import app.viewmodel.ProductFilterViewModel

class SearchDataCoroutine(private val fragment: BlogListFragment) {
	suspend fun invokeSuspend() {
		(fragment.viewModel as ProductFilterViewModel).filterState.collect(
			SearchDataCollector(fragment)
		)
	}
}
