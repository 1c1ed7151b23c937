package app.ui

import app.lib.kotlin.AppUtils
import kotlinx.coroutines.flow.FlowCollector

/**
 * Logs each filter state and hands it to the search adapter.
 */
class SearchDataCollector(private val fragment: CustomSearchFragment) : FlowCollector<n4.b2_2> {
	override suspend fun emit(
		value: n4.b2_2
	) {
		AppUtils.error(CustomSearchFragment::class.java.name, value.toString())
		fragment.mAdapter.c(value)
	}
}
