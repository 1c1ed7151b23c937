package app.adapters

import android.content.Context
import android.text.Html
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obdaria.moviesmafia.network.models.order.CreateOrderResponse

/** The product lines of an order: name with quantity and the line total in [currencySymbol]. */
class OrderLineItemsAdapter(
    private val items: List<CreateOrderResponse.LineItem>,
    private val context: Context,
    private val currencySymbol: String
) : RecyclerView.Adapter<OrderLineItemsAdapter.LineHolder>() {

    class LineHolder(layout: LinearLayout) : RecyclerView.ViewHolder(layout) {
        val name = TextView(layout.context)
        val total = TextView(layout.context)

        init {
            layout.addView(name, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            layout.addView(total)
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LineHolder(
        LinearLayout(context).apply {
            setPadding(32, 16, 32, 16)
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        }
    )

    override fun onBindViewHolder(holder: LineHolder, position: Int) {
        val item = items[position]
        holder.name.text = "${item.name.orEmpty()} × ${item.quantity}"
        holder.total.text = Html.fromHtml("$currencySymbol${item.total ?: item.price.orEmpty()}", Html.FROM_HTML_MODE_LEGACY)
    }
}
