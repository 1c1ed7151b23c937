package app.ui

import app.viewmodel.ProductFilterViewModel

class SearchDataCoroutine(private val fragment: CustomSearchFragment) {
	/**
	 * Suspends for as long as the filter state is collected.
	 */
	suspend fun invokeSuspend() {
		(fragment.getViewModel() as ProductFilterViewModel).filterState.collect(
			SearchDataCollector(fragment)
		)
	}
}
