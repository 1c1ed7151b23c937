/*
 * Logs each paging data emission under the blog list fragment's class name, then submits it to
 * that fragment's adapter.
 */
package app.ui

import app.lib.kotlin.AppUtils
import androidx.paging.PagingData
import kotlinx.coroutines.flow.FlowCollector

class SearchDataCollector(private val fragment: BlogListFragment) : FlowCollector<PagingData<Any>> {
	override suspend fun emit(
		value: PagingData<Any>
	) {
		AppUtils.error(BlogListFragment::class.java.name, value.toString())
		fragment.mAdapter.submitData(value)
	}
}
