/*
 * A RecyclerView adapter that inflates one layout for every row and leaves all binding to a lambda
 * from the caller, which receives the position, the item, the whole list and the row view.
 */
package app.ui2

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * JvmOverloads gives Java callers a constructor without notRecyclable, which then defaults to
 * false.
 */
class GenericListAdapter<T> @JvmOverloads constructor(
    val layoutId: Int,
    dataSet: List<T>,
    val notRecyclable: Boolean = false,
    val bindCallback: (Int, T, List<T>, View) -> Unit
) :

    RecyclerView.Adapter<GenericListAdapter.ItemViewHolder>() {
    var items = dataSet

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(newList: List<T>) {
        items = newList
        // Every row is rebound, since no per-item difference is computed.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Inflates the item layout for a new view holder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {

        return ItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(layoutId, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        if (notRecyclable) {
            // Keeps this holder out of the recycle pool, so its view is not reused for another
            // position.
            holder.setIsRecyclable(false)
        }
        bindCallback(position, items[position], items, holder.itemView)
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
