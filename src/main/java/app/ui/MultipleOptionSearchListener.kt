/*
 * On each query change, shows the recycler, builds a fresh list of options whose names contain the
 * query, and hands it to the adapter; the source list stays unchanged.
 */
package app.ui

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.ui2.GenericListAdapter
import com.obdaria.moviesmafia.network.models.checkoutFields.MultipleOptionData

// Filters the multi-select checkout options by name as the query text changes.
class MultipleOptionSearchListener(
    private val recyclerView: RecyclerView,
    private val options: ArrayList<MultipleOptionData>,
    private val onFiltered: GenericListAdapter<MultipleOptionData>
) : SearchView.OnQueryTextListener {
    /**
     * Returning false lets the SearchView run its default submit action.
     */
    override fun onQueryTextSubmit(query: String?): Boolean = false

    override fun onQueryTextChange(query: String?): Boolean {
        recyclerView.setVisibility(View.VISIBLE)
        val filtered = ArrayList<MultipleOptionData>()
        val q = query ?: ""
        for (option in options) {
            // ignoreCase is false, so a query of "Ab" does not match the name "abc".
            if (option.name.contains(q, false)) {
                filtered.add(option)
            }
        }
        onFiltered.updateItems(filtered)
        return false
    }
}
