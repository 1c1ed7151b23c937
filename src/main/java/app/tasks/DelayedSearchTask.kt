package app.tasks

import app.adapters.ListAdapter
import app.ui.SearchFragment

/**
 * Posted by [SearchFragment.onSearchSubmit] ([kind] 2) with the search history just saved: once
 * the results screen is up, the history list still attached to the fragment is redrawn so it
 * shows [history] in its new order.
 */
class DelayedSearchTask(
    private val kind: Int,
    private val fragment: SearchFragment,
    private val history: ArrayList<String>
) : Runnable {
    override fun run() {
        // Does nothing when the fragment was removed or its view destroyed before the task ran,
        // since binding would be unusable.
        if (kind == 2 && fragment.isAdded && fragment.view != null) {
            val adapter = fragment.binding.rvSearch.adapter as? ListAdapter
            adapter?.notifyDataSetChanged()
        }
    }
}
