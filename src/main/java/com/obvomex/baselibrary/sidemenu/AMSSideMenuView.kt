/*
 * Builds a vertical side menu: a bold title fixed at the top and a scrolling body holding the menu
 * item list, the contact rows and a footer. The footer holds account, login and settings rows and
 * the version text, and stays hidden until showFooter; the login row inside it also needs
 * setStoreAuthorized(true). Menu items go through a SideMenuAdapter whose taps call onItemTapped,
 * which subclasses override. Fixed rows report straight to sideMenuListener, which is read at tap
 * time, so it may be set after the views are built.
 */
package com.obvomex.baselibrary.sidemenu

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.ImageRequest
import com.obvomex.baselibrary.model.AMSSideMenuItem
import com.obvomex.baselibrary.model.ChatColorItem
import sidemenu.SideMenuAdapter
import sidemenu.SideMenuListener

/**
 * Side menu: the app name, the menu items (rows with children expand in place), optional
 * e-mail, phone and share rows, and account, login and settings rows above the version.
 */
open class AMSSideMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set only through setAMSSideMenuListener; while it is null, every tap is ignored.
     */
    var sideMenuListener: SideMenuListener? = null
        private set

    protected val titleView = TextView(context)
    protected val body = LinearLayout(context)
    /**
     * One Coil loader, shared by the icon rows here and the logo of AMSNewSliderMenu.
     */
    protected val imageLoader = ImageLoader(context)
    protected val primaryList = RecyclerView(context)
    private val contactRows = LinearLayout(context)
    /**
     * Kept in a field so setStoreAuthorized can toggle it.
     */
    private val loginRow = row("Login", null, false) { sideMenuListener?.openAuthScreen() }
    protected val footer = LinearLayout(context)
    protected val versionView = TextView(context)

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        titleView.setTypeface(titleView.typeface, Typeface.BOLD)
        titleView.setTextColor(Color.BLACK)
        titleView.setPadding(dp(16), dp(16), dp(16), dp(16))
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        body.orientation = VERTICAL
        primaryList.layoutManager = LinearLayoutManager(context)
        // Disabled so the NestedScrollView scrolls the list together with the rows below it,
        // instead of the list scrolling on its own.
        primaryList.isNestedScrollingEnabled = false
        body.addView(primaryList, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        contactRows.orientation = VERTICAL
        // At index 1 of body; AMSNewSliderMenu inserts its secondary list at index 1, which pushes
        // these rows and the footer down.
        body.addView(contactRows)
        footer.orientation = VERTICAL
        footer.visibility = View.GONE
        footer.addView(row("Account", null, false) { sideMenuListener?.openInfoScreen() })
        loginRow.visibility = View.GONE
        footer.addView(loginRow)
        // The row titled Settings reports openContactScreen, and the Account row reports
        // openInfoScreen.
        footer.addView(row("Settings", null, false) { sideMenuListener?.openContactScreen() })
        versionView.setTextColor(Color.GRAY)
        versionView.setPadding(dp(16), dp(12), dp(16), dp(16))
        footer.addView(versionView)
        body.addView(footer)
        val scroll = NestedScrollView(context)
        scroll.addView(body, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Height 0 with weight 1 makes the scroll area fill what is left under the title.
        addView(scroll, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    fun setAMSSideMenuListener(listener: SideMenuListener) {
        sideMenuListener = listener
    }

    fun setTitleName(name: String) {
        titleView.text = name
    }

    fun setVersion(version: String) {
        versionView.text = version
    }

    /** Shows the account, login and settings rows and the version. */
    fun showFooter() {
        footer.visibility = View.VISIBLE
    }

    /** Whether the store allows logging in, which shows the login row. */
    fun setStoreAuthorized(authorized: Boolean) {
        // Shows on screen only once showFooter has made the footer visible.
        loginRow.visibility = if (authorized) View.VISIBLE else View.GONE
    }

    /** The menu is a bottom-bar tab filling the screen: keeps its top clear of the status bar. */
    fun setFromBottom() {
        // getIdentifier returns 0 when the platform has no such dimension, and the padding is then
        // left unchanged. Otherwise only the top padding becomes the status bar height, and the
        // other sides are kept.
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (id != 0) setPadding(paddingLeft, resources.getDimensionPixelSize(id), paddingRight, paddingBottom)
    }

    fun setMenuItems(items: List<AMSSideMenuItem>) {
        // Each call builds a new adapter with icons and text on and no custom colours, replacing
        // the previous one.
        primaryList.adapter = menuAdapter(items, true, true, null, null)
    }

    fun setEmailRow(title: String, iconUrl: String, isBlack: Boolean) {
        // Each call appends another row and earlier rows are never removed, so calling twice shows
        // two e-mail rows.
        contactRows.addView(row(title, iconUrl, isBlack) { sideMenuListener?.sendEmail() })
    }

    fun setPhoneRow(title: String, iconUrl: String, isBlack: Boolean) {
        contactRows.addView(row(title, iconUrl, isBlack) { sideMenuListener?.dialPhone() })
    }

    fun setShareRow(title: String, iconUrl: String, isBlack: Boolean) {
        contactRows.addView(row(title, iconUrl, isBlack) { sideMenuListener?.shareApp() })
    }

    /** A tapped menu item; rows with children are expanded with their arrow. */
    protected open fun onItemTapped(item: AMSSideMenuItem) {
        // The base view forwards every item, including ones with children.
        sideMenuListener?.onMenuItemClick(item)
    }

    /**
     * The items are copied into a new ArrayList, so later changes to the caller's list do not
     * reach the adapter. Passing ::onItemTapped routes taps to a subclass's override.
     */
    protected fun menuAdapter(
        items: List<AMSSideMenuItem>,
        showIcons: Boolean,
        showText: Boolean,
        textColor: ChatColorItem?,
        iconColor: Int?
    ) = SideMenuAdapter(ArrayList(items), context, true, showIcons, showText, null, iconColor, ::onItemTapped) {}
        .apply { styleConfig = textColor }

    private fun row(title: String, iconUrl: String?, isBlack: Boolean, onClick: () -> Unit) = LinearLayout(context).apply {
        gravity = Gravity.CENTER_VERTICAL
        setPadding(dp(16), dp(12), dp(16), dp(12))
        // No icon view is added for a null or empty URL, leaving the title alone at the start.
        if (!iconUrl.isNullOrEmpty()) {
            val icon = ImageView(context)
            if (isBlack) icon.setColorFilter(Color.BLACK)
            // Coil loads the image asynchronously into the icon, so the row is shown before the
            // image arrives.
            imageLoader.enqueue(ImageRequest.Builder(context).data(iconUrl).target(icon).build())
            addView(icon, LayoutParams(dp(24), dp(24)).apply { marginEnd = dp(16) })
        }
        addView(TextView(context).apply {
            text = title
            setTextColor(Color.BLACK)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        })
        setOnClickListener { onClick() }
    }

    /**
     * Truncates toward zero: 12dp at density 2.625 is 31.5 and becomes 31px.
     */
    protected fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()
}
