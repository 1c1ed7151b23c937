/*
 * Lists pages by their rendered title and passes the whole tapped page object to onPageSelected.
 */
package app.adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value

import app.databinding.ItemPageBinding

class PagesAdapter(
    private val pages: List<Value>,
    private val onPageSelected: (Value) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class PageViewHolder(val binding: ItemPageBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = pages.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val pageViewHolder = holder as PageViewHolder
        val page = pages[position]

        pageViewHolder.binding.apply {
            // Flag 0 selects the legacy HTML mode; the result is flattened to plain text, and a
            // null rendered title shows as empty.
            pageName.text = Html.fromHtml(page.title.rendered ?: "", 0).toString()
            // The listener is replaced on each bind, so a recycled row reports the page it
            // currently shows.
            container.setOnClickListener {
                onPageSelected(page)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_item_page,
            parent, false
        )
        // The view is inflated without attaching it to parent; bind requires the layout to hold
        // the views ItemPageBinding expects.
        return PageViewHolder(ItemPageBinding.bind(inflater))
    }
}
