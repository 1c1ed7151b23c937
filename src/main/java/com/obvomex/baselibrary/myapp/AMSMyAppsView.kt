/*
 * Builds a View-based apps screen in code: a search row, a RecyclerView that swaps between two
 * paging adapters, and a row of action buttons. The host submits paging data to mainListAdapter
 * and mainGridAdapter and receives every user action through the AmsListener given to setListener.
 * showGrid is the single place that switches mode: it swaps the layout manager and adapter
 * together, then tells the host which layout is active. The grid flag is shared by the toggle, the
 * clear button and showGrid, so the adapter refreshed on clear is always the one on screen.
 */
package com.obvomex.baselibrary.myapp

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ams.AmsItem
import ams.AmsListener
import coil.load

/**
 * "My Apps" screen: a search field, a list or grid of the user's apps ([mainListAdapter] /
 * [mainGridAdapter], fed by the host), and buttons to continue as guest, open the website and
 * log out. Events go to an [AmsListener].
 */
class AMSMyAppsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var amsListener: AmsListener? = null
        private set
    val mainListAdapter = AppsAdapter(false)
    /**
     * Both adapters exist from construction, so the host can submit data to either before it is
     * shown; only one is attached at a time.
     */
    val mainGridAdapter = AppsAdapter(true)
    private val searchText = EditText(context)
    private val progressBar = ProgressBar(context)
    private val recyclerView = RecyclerView(context)
    private val layoutToggle = Button(context)
    private var grid = false

    /** Apps as list rows or grid cells; a tap reports the app. */
    inner class AppsAdapter(private val gridCells: Boolean) :
        PagingDataAdapter<AmsItem, AppsAdapter.Holder>(object : DiffUtil.ItemCallback<AmsItem>() {
            /**
             * Rows match by id and count as unchanged when the titles are equal, so a change in
             * type or image alone does not rebind a row.
             */
            override fun areItemsTheSame(oldItem: AmsItem, newItem: AmsItem) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: AmsItem, newItem: AmsItem) = oldItem.title == newItem.title
        }) {

        inner class Holder(val row: LinearLayout, val icon: ImageView, val title: TextView, val type: TextView) :
            RecyclerView.ViewHolder(row)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val icon = ImageView(context)
            val title = TextView(context).apply { setTextColor(Color.rgb(26, 26, 26)) }
            val type = TextView(context).apply { setTextColor(Color.GRAY) }
            val text = LinearLayout(context).apply {
                orientation = VERTICAL
                setPadding(dp(8), 0, dp(8), 0)
                addView(title)
                addView(type)
            }
            val row = LinearLayout(context).apply {
                orientation = if (gridCells) VERTICAL else HORIZONTAL
                gravity = if (gridCells) Gravity.CENTER_HORIZONTAL else Gravity.CENTER_VERTICAL
                setPadding(dp(12), dp(12), dp(12), dp(12))
                layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                addView(icon, LayoutParams(dp(48), dp(48)))
                addView(text)
            }
            return Holder(row, icon, title, type)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // getItem returns null for a placeholder position, and the holder is then left as it
            // is.
            val item = getItem(position) ?: return
            holder.title.text = item.title
            holder.type.text = item.type
            holder.icon.load(item.image)
            // A new click listener is set on each bind, so a recycled row reports the item it now
            // shows.
            holder.row.setOnClickListener { amsListener?.onAmsItemClicked(item) }
        }
    }

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        val searchRow = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        searchText.hint = "Search apps"
        searchText.maxLines = 1
        searchText.inputType = EditorInfo.TYPE_CLASS_TEXT
        searchText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        // Only the search action submits and consumes the event; for any other action the listener
        // returns false and the default handling runs.
        searchText.setOnEditorActionListener { _, actionId, _ ->
            val submit = actionId == EditorInfo.IME_ACTION_SEARCH
            if (submit) amsListener?.onSearchSubmitted(searchText.text.toString())
            submit
        }
        searchRow.addView(searchText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        searchRow.addView(button("✕") {
            // Order: the field is cleared, the host gets onSearchCleared and then onCancelClick,
            // and only after both callbacks is refresh requested on the adapter on screen.
            searchText.setText("")
            amsListener?.onSearchCleared()
            amsListener?.onCancelClick()
            (if (grid) mainGridAdapter else mainListAdapter).refresh()
        })
        layoutToggle.setOnClickListener { showGrid(!grid) }
        searchRow.addView(layoutToggle)
        addView(searchRow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        progressBar.visibility = GONE
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.CENTER })
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        val actions = LinearLayout(context).apply { gravity = Gravity.CENTER }
        actions.addView(button("Continue as guest") { amsListener?.continueAsGuest() })
        actions.addView(button("Website") { amsListener?.openAppsWebsite() })
        actions.addView(button("Log out") {
            // The progress bar is shown before loadApps is called; nothing in this class hides it
            // again.
            progressBar.visibility = VISIBLE
            amsListener?.loadApps()
        })
        addView(actions, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // grid is already false here, so this call sets up the list without calling the listener,
        // which is still null at construction anyway.
        showGrid(false)
    }

    fun setListener(listener: AmsListener) {
        amsListener = listener
    }

    private fun showGrid(grid: Boolean) {
        // Computed before the field changes, so the host hears setupGridView or setupListView only
        // on a real switch; a new layout manager, three columns wide for the grid, is made on
        // every call.
        val changed = this.grid != grid
        this.grid = grid
        layoutToggle.text = if (grid) "List" else "Grid"
        recyclerView.layoutManager = if (grid) GridLayoutManager(context, 3) else LinearLayoutManager(context)
        recyclerView.adapter = if (grid) mainGridAdapter else mainListAdapter
        if (changed) if (grid) amsListener?.setupGridView() else amsListener?.setupListView()
    }

    private fun button(label: String, onClick: () -> Unit) = Button(context).apply {
        text = label
        isAllCaps = false
        setOnClickListener { onClick() }
    }

    /**
     * Converts dp to pixels and truncates: at density 2.0, dp(48) is 96 px; at 1.5, dp(12) is 18
     * px.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()
}
