/*
 * Filters checkout options as the search text changes and pushes the matches into the adapter. It
 * makes the list visible on every change.
 */
package app.ui

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.ui2.GenericListAdapter
import com.obdaria.moviesmafia.network.models.checkoutFields.MultipleOptionData

class MultipleOptionFilter(
    private val itemList: RecyclerView,
    private val options: ArrayList<MultipleOptionData>,
    private val listener: GenericListAdapter<MultipleOptionData>
) : SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String?): Boolean = false

    override fun onQueryTextChange(newText: String?): Boolean {
        itemList.visibility = View.VISIBLE

        // Case-sensitive substring match: "Ban" keeps "Banana" but "ban" does not. A null query
        // becomes empty and keeps every option.
        val filteredList = options.filter { item ->
            item.name.contains(newText.orEmpty(), ignoreCase = false)
        }

        listener.updateItems(filteredList.toCollection(ArrayList()))
        return false
    }
}
