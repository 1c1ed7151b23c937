/*
 * Shows paged posts or products in a RecyclerView inside a SwipeRefreshLayout, with a no-internet
 * ImageView stacked over it in a FrameLayout. setGridView sets the layout manager and builds a
 * fresh adapter, choosing posts or products by showProducts. It wires that adapter's load states
 * to switch between the list and the image. setProducts rebuilds through the same path. The host
 * feeds data through postListAdapter, so after either call it must submit data to the new adapter.
 */
package com.obvomex.baselibrary.custompost

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.cart.ui.PostItemCallback
import app.cart.ui.Product
import app.cart.ui.ProductListener
import com.obdaria.moviesmafia.R

/**
 * RecyclerView list or grid of posts ([AMSPostListAdapter]) or products ([AMSProductListAdapter]),
 * fed with postListAdapter.submitData. Taps go to [productListener] (onProductClick, long press
 * onProductLongPress), the list end to onLoadMore; pull-to-refresh reloads, and a failed load
 * shows the no-internet image, whose tap retries.
 */
class AMSPostListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var productListener: ProductListener? = null
    var postListAdapter: PagingDataAdapter<Product, *>? = null
        private set
    private val recyclerView = RecyclerView(context)
    private val swipeRefreshLayout = SwipeRefreshLayout(context)
    private val noInternet = ImageView(context)
    private var showProducts = false

    init {
        swipeRefreshLayout.addView(recyclerView)
        swipeRefreshLayout.setOnRefreshListener {
            // The spinner is hidden at once instead of following the load. refresh reloads through
            // the current adapter.
            swipeRefreshLayout.isRefreshing = false
            postListAdapter?.refresh()
        }
        addView(swipeRefreshLayout)
        noInternet.setImageResource(R.drawable.img_no_internet)
        noInternet.visibility = GONE
        noInternet.setOnClickListener {
            productListener?.onRetry()
            postListAdapter?.retry()
        }
        addView(noInternet, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                // Fires when scrolling down while the list can scroll no further. It can fire on
                // several scroll events in a row at the end.
                if (dy > 0 && !view.canScrollVertically(1)) productListener?.onLoadMore()
            }
        })
        // Builds the first adapter, a post list, since showProducts is still false here.
        setGridView(false)
    }

    /** Shows products instead of posts. */
    fun setProducts(products: Boolean) {
        showProducts = products
        // Keeps the current layout, since the layout manager's type tells whether the grid is on.
        setGridView(recyclerView.layoutManager is GridLayoutManager)
    }

    /** Switches between the list and the 2-column grid; the adapter is created anew. */
    fun setGridView(grid: Boolean) {
        recyclerView.layoutManager = if (grid) GridLayoutManager(context, 2) else LinearLayoutManager(context)
        val callback = PostItemCallback(this)
        val adapter = if (showProducts) AMSProductListAdapter(callback, grid) else AMSPostListAdapter(callback, grid)
        adapter.addLoadStateListener { state ->
            val failed = state.refresh is LoadState.Error && adapter.itemCount == 0
            noInternet.visibility = if (failed) VISIBLE else GONE
            swipeRefreshLayout.visibility = if (failed) GONE else VISIBLE
        }
        postListAdapter = adapter
        recyclerView.adapter = adapter
    }
}
