/*
 * Stacks, in order, a title bar, a top ad slot, a pull-to-refresh two-column category grid and a
 * bottom ad slot. Title bar button taps and adapter events are forwarded to a single
 * PageDetailListener. The setters for the heading, buttons and cart badge delegate straight to the
 * title bar. updateList replaces the grid's adapter and ends a running refresh.
 */
package com.obvomex.baselibrary.custompages

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.pages.ItemAdapter
import app.pages.PageDetailListener
import app.pages.PageItem
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * Category grid with a title bar and ad slots: a tap on a category calls onItemSelected, its arrow
 * openChildCategories.
 */
class AMSCustomCategoryListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val titleBar = AMSTitleBar(context)
    val topAdView = LinearLayout(context)
    val swipeRefreshLayout = SwipeRefreshLayout(context)
    val bottomAdView = LinearLayout(context)
    private val recyclerView = RecyclerView(context)
    private var pageListener: PageDetailListener? = null

    init {
        orientation = VERTICAL
        // Fixed light-grey page background behind the grid.
        setBackgroundColor(Color.rgb(247, 247, 247))
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(topAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Categories are laid out two per row.
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        swipeRefreshLayout.addView(recyclerView)
        // Zero height with weight 1 lets the grid take all the height left between the title bar
        // and the two ad slots.
        addView(swipeRefreshLayout, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(bottomAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Button taps are only forwarded; nothing happens until setPageListener has been called.
        titleBar.setTitleBarListener(object : AMSTitleBar.TitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
                pageListener?.setTitleBarListener(leftButton)
            }

            override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {
                pageListener?.setTitleBarMenuListener(rightButton)
            }
        })
    }

    /**
     * Also updates the current adapter, so the listener reaches the grid whether it is set before
     * or after updateList.
     */
    fun setPageListener(listener: PageDetailListener) {
        pageListener = listener
        (recyclerView.adapter as? ItemAdapter)?.listener = listener
    }

    fun setTitleHeading(heading: String) = titleBar.setTitleBarHeading(heading)

    fun setLeftButton(button: AMSTitleBar.LeftButton) = titleBar.setLeftButton(button)

    fun setRightButton(button: AMSTitleBar.RightButton) = titleBar.setRightButton(button)

    /** Count badge of the cart button. */
    fun setBadgeCount(visibility: Int, count: String) = titleBar.setBadgeCount(visibility, count)

    /** Shows these categories. */
    fun updateList(items: List<PageItem>) {
        // A new adapter is built on every call and given the listener known at that moment.
        recyclerView.adapter = ItemAdapter(items.toList()).also { it.listener = pageListener }
        // Stops a pull-to-refresh spinner once new data has been shown.
        swipeRefreshLayout.isRefreshing = false
    }
}
