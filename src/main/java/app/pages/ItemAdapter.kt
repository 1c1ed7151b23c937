/*
 * Builds each grid cell in code as a horizontal row: a title that takes the spare width, then an
 * arrow glyph. Binding fills the title from the PageItem at that position and gives two click
 * listeners the position, the item and this adapter. One listener is on the whole cell and one is
 * on the arrow, which is hidden when the item has no children.
 */
package app.pages

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Grid cells of categories: a tap on the name selects the item, a tap on the arrow opens its
 * children (shown only when it has some).
 */
class ItemAdapter(private val items: List<PageItem>) : RecyclerView.Adapter<ItemAdapter.Holder>() {

    /**
     * Plain public field for Java callers; it starts null and is never set here.
     */
    @JvmField
    var listener: PageItemListener? = null

    class Holder(val cell: LinearLayout, val title: TextView, val arrow: TextView) : RecyclerView.ViewHolder(cell)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        /**
         * 12dp in pixels, so density 2.0 gives 24px of padding and 8px (pad / 3) of cell margin.
         */
        val pad = (12 * context.resources.displayMetrics.density).toInt()
        val title = TextView(context).apply {
            setTextColor(Color.rgb(26, 26, 26))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setPadding(pad, pad, pad, pad)
        }
        val arrow = TextView(context).apply {
            text = "›"
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            setPadding(pad, 0, pad, 0)
        }
        val cell = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setBackgroundColor(Color.WHITE)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { setMargins(pad / 3, pad / 3, pad / 3, pad / 3) }
            // Zero width with weight 1 lets the title fill whatever the arrow leaves, which keeps
            // the arrow at the row's end.
            addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(arrow)
        }
        return Holder(cell, title, arrow)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        // Listeners are replaced on every bind because holders are recycled. Each one keeps the
        // position it was bound with.
        holder.cell.setOnClickListener(ItemClickListener(position, item, this))
        // Null or empty children hide the arrow. GONE frees its space, so the title spans the
        // whole row.
        holder.arrow.visibility = if (item.children.isNullOrEmpty()) android.view.View.GONE else android.view.View.VISIBLE
        holder.arrow.setOnClickListener(ProductClickListener(position, item, this))
    }

    override fun getItemCount() = items.size
}
