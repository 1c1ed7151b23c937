/*
 * Shows the children of one menu item in a list under a title row that also works as a back button
 * by calling hideSubMenu on the listener. Each showItem call picks the primary or secondary icon,
 * text and colour settings from a MenuComposeState and builds a new SideMenuAdapter for the
 * children.
 */
package com.obvomex.baselibrary.sidemenu

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.baselibrary.model.AMSSideMenuItem
import sidemenu.MenuComposeState
import sidemenu.SideMenuAdapter
import sidemenu.SideMenuListener
import sidemenu.SubSideMenuClickHandler

/** The children of one slider-menu item, under a back row that closes this sub menu. */
class AMSSubSideMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set through setAMSSideSubMenuListener; while it is null, tapping the title does nothing.
     */
    var listener: SideMenuListener? = null
        private set

    private val titleView = TextView(context)
    private val list = RecyclerView(context)

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        val density = resources.displayMetrics.density
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        titleView.setTypeface(titleView.typeface, Typeface.BOLD)
        titleView.setTextColor(Color.BLACK)
        titleView.gravity = Gravity.CENTER_VERTICAL
        // A 56dp minimum keeps the title row tall enough to tap, even with an empty name.
        titleView.minHeight = (56 * density).toInt()
        titleView.setPadding((16 * density).toInt(), 0, (16 * density).toInt(), 0)
        titleView.setOnClickListener { listener?.hideSubMenu() }
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        list.layoutManager = LinearLayoutManager(context)
        // Height 0 with weight 1 gives the list all the space below the title.
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    fun setAMSSideSubMenuListener(listener: SideMenuListener) {
        this.listener = listener
    }

    fun setTitleName(name: String) {
        // The name follows a left-arrow character and two spaces, marking the title as the back
        // control.
        titleView.text = "\u2190  $name"
    }

    /**
     * Lists the children of [item] styled like the primary section when [isMainSectionSeparate]
     * (the item comes from the main section), else like the secondary one.
     */
    fun showItem(item: AMSSideMenuItem, state: MenuComposeState, isMainSectionSeparate: Boolean) {
        val primary = isMainSectionSeparate
        // A null children list becomes an empty list, so the adapter shows no rows instead of
        // failing.
        val adapter = SideMenuAdapter(
            ArrayList(item.children.orEmpty()), context, true,
            if (primary) state.showIcons else state.secondaryShowIcons,
            if (primary) state.showText else state.secondaryShowText,
            null, null, SubSideMenuClickHandler(this)
        ) {}
        // The text colour follows the same primary or secondary choice as the icon and text
        // switches above.
        adapter.styleConfig = if (primary) state.primaryTextColor else state.secondaryTextColor
        list.adapter = adapter
    }
}
