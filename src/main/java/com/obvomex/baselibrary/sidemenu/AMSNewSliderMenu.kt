/*
 * Extends the side menu with a logo above the title and a second item list, both driven by a
 * MenuComposeState that holds the item lists, icon and text switches and colours. setMenuStyle
 * replaces that state and setMenuItems writes its item lists; both rebuild the two adapters
 * through showItems. Item taps come back through onItemTapped, which sends leaf items to the
 * listener and items with children to showSubMenu together with the current state.
 */
package com.obvomex.baselibrary.sidemenu

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.request.ImageRequest
import com.obvomex.baselibrary.model.AMSSideMenuItem
import com.obvomex.baselibrary.model.ChatColorItem
import sidemenu.MenuComposeState
import sidemenu.SliderMenuListener

/**
 * Slider menu: a logo and title header, a primary and a secondary item list styled by a
 * [MenuComposeState], and the footer of [AMSSideMenuView]. Items with children open the sub menu.
 */
class AMSNewSliderMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AMSSideMenuView(context, attrs, defStyleAttr) {

    var sliderMenuListener: SliderMenuListener? = null

    /**
     * Starts as a default state; setMenuStyle swaps it out, so items set earlier through
     * setMenuItems are lost unless the new state carries them.
     */
    private var state = MenuComposeState()
    private val logoView = ImageView(context)
    private val secondaryList = RecyclerView(context)

    init {
        logoView.visibility = View.GONE
        // Index 0 puts the logo above the title view.
        addView(logoView, 0, LayoutParams(LayoutParams.MATCH_PARENT, dp(64)).apply { topMargin = dp(16) })
        logoView.setOnClickListener { sliderMenuListener?.onHeaderClick() }
        titleView.setOnClickListener { sliderMenuListener?.onHeaderClick() }
        versionView.setOnClickListener { sliderMenuListener?.onFooterClick() }
        secondaryList.layoutManager = LinearLayoutManager(context)
        secondaryList.isNestedScrollingEnabled = false
        // Index 1 in body places this list between primaryList and the contact rows of the base
        // view.
        body.addView(secondaryList, 1, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { topMargin = dp(16) })
    }

    /** Applies the colours, logo and icon and text switches of [state]. */
    fun setMenuStyle(state: MenuComposeState) {
        this.state = state
        // Only the first entry of the background colours is used; a missing or unparsable value
        // leaves the background as it was.
        state.menuBgColor?.colors?.firstOrNull()?.let { color(it) }?.let { setBackgroundColor(it) }
        state.textColor?.let { color(it) }?.let { titleView.setTextColor(it) }
        // The logo is only made visible here; a state without a logo URL does not hide one shown
        // earlier.
        if (!state.logoUrl.isNullOrEmpty()) {
            logoView.visibility = View.VISIBLE
            imageLoader.enqueue(ImageRequest.Builder(context).data(state.logoUrl).target(logoView).build())
        }
        showItems()
    }

    fun setMenuItems(primaryItems: List<AMSSideMenuItem>, secondaryItems: List<AMSSideMenuItem>) {
        state.primaryItems = primaryItems
        state.secondaryItems = secondaryItems
        showItems()
    }

    override fun onItemTapped(item: AMSSideMenuItem) {
        // Items with null or empty children go to onMenuItemClick. Others open the sub menu,
        // flagged as primary when state.primaryItems contains them by equals, so an item in both
        // lists counts as primary.
        if (item.children.isNullOrEmpty()) sideMenuListener?.onMenuItemClick(item)
        else sideMenuListener?.showSubMenu(item, state, item in state.primaryItems)
    }

    private fun showItems() {
        primaryList.adapter = menuAdapter(state.primaryItems, state.showIcons, state.showText, state.primaryTextColor, state.primaryIconColor?.let { color(it) })
        secondaryList.adapter = menuAdapter(state.secondaryItems, state.secondaryShowIcons, state.secondaryShowText, state.secondaryTextColor, state.secondaryIconColor?.let { color(it) })
        // An empty secondary list is hidden, so its top margin adds no gap.
        secondaryList.visibility = if (state.secondaryItems.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Returns null for a null colour string or one that Color.parseColor rejects, so callers skip
     * that colour.
     */
    private fun color(item: ChatColorItem): Int? = try {
        item.color?.let { Color.parseColor(it) }
    } catch (e: IllegalArgumentException) {
        null
    }
}
