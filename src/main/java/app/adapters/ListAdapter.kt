package app.adapters

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obdaria.moviesmafia.R

/**
 * The saved searches of one kind ([type]: post, page, product or custom): a tap on a row searches
 * its text again, the cross removes it from the list and from storage.
 */
class ListAdapter(
    @JvmField val items: ArrayList<String>,
    @JvmField val context: Context,
    @JvmField val type: String,
    private val onItemClick: (String) -> Unit
) : RecyclerView.Adapter<ListAdapter.Holder>() {

    class Holder(row: LinearLayout, val text: TextView, val remove: ImageView) : RecyclerView.ViewHolder(row)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val row = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(32, 24, 32, 24)
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        }
        val text = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f) }
        val remove = ImageView(context).apply { setImageResource(R.drawable.ic_close) }
        row.addView(text, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(remove, LinearLayout.LayoutParams(48, 48))
        return Holder(row, text, remove)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val value = items[position]
        holder.text.text = value
        holder.itemView.setOnClickListener { onItemClick(value) }
        holder.remove.setOnClickListener(RemoveItemClickListener(this, position))
    }
}
