/*
 * Builds a horizontal row of tappable bottom-menu views entirely in code. Callers set the listener
 * and configs first and then call build, which recreates every view from the current config;
 * setting a config alone changes nothing on screen. The bar keeps the selected index and a lazily
 * made "more" page as state. It finds item views again by their index ids and by the ICON and
 * TITLE tags, so build and selectItem must agree on both.
 */
package com.obvomex.baselibrary.bottombar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.theme.ColorUtils
import bottombar.BottomMenuConfig
import bottombar.BottomMenuItem
import coil.load
import com.obvomex.baselibrary.model.ChatColorConfig
import com.obvomex.baselibrary.model.ChatColorItem
import listeners.BottomBarEventListener

/**
 * The home screen's bottom bar. It shows the first five items of its [BottomMenuConfig] (the
 * fifth being the "more" item when there are more); each item view has its position as id, and a
 * cart item has a hidden badge with id position + 600. Taps select the item and are reported with
 * [BottomBarEventListener.onBottomBarClick]; the items past the fifth are shown by [getMoreFragment].
 */
class AMSBottomBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set only through setBottomBarEvent and null until then; every callback is skipped while it
     * is null.
     */
    var listener: BottomBarEventListener? = null
        private set
    /**
     * build and selectItem both read this, so a new config shows only after build runs again.
     */
    var config: BottomMenuConfig = BottomMenuConfig()
        private set
    /**
     * Set by setMoreBottomMenuConfig; readable from outside but writable only here.
     */
    var moreConfig: BottomMenuConfig = BottomMenuConfig()
        private set
    /**
     * -1 means nothing is selected; build resets it to -1 before choosing the default tab.
     */
    private var selected = -1
    /**
     * Cached by getMoreFragment so every call returns the same instance.
     */
    private var moreFragment: MoreMenuFragment? = null
    /**
     * Used by dp; for example, 24dp at density 2.0 becomes 48px.
     */
    private val density = resources.displayMetrics.density

    init {
        orientation = HORIZONTAL
        // White stays until setBottomBackgroundColor replaces it.
        setBackgroundColor(Color.WHITE)
    }

    fun setBottomBarEvent(listener: BottomBarEventListener) {
        this.listener = listener
    }

    /**
     * Only stores the config; build must be called to show it.
     */
    fun setBottomMenuConfig(config: BottomMenuConfig) {
        this.config = config
    }

    fun setMoreBottomMenuConfig(config: BottomMenuConfig) {
        moreConfig = config
    }

    fun setBottomBackgroundColor(colors: ChatColorConfig) {
        // Gives a solid or gradient background depending on how many stops the colours hold.
        background = toDrawable(colors)
    }

    fun setBottomBarVisibility(visibility: Int) {
        this.visibility = visibility
        // Only becoming VISIBLE notifies the listener; hiding the bar notifies no one.
        if (visibility == View.VISIBLE) listener?.onBottomBarVisible(this)
    }

    /** The items past the fifth, shown by the "more" page. */
    val overflowItems: List<BottomMenuItem>
        get() = if (config.menuItems.size > 5) config.menuItems.drop(5) else emptyList()

    /** The "more" page, made once. */
    fun getMoreFragment(): Fragment = moreFragment ?: MoreMenuFragment().also {
        // Hands the page this bar before caching it.
        it.bar = this
        moreFragment = it
    }

    /** Lays out the items of the config and selects the default one. */
    fun build() {
        // Clears earlier item views so that repeated builds do not stack rows.
        removeAllViews()
        // Shows at most five items; with seven items, the first five are shown and the last two
        // become overflowItems.
        val items = config.menuItems.take(5)
        // Zero width with weight 1 splits the bar evenly among the items.
        items.forEachIndexed { index, item -> addView(itemView(index, item), LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
        selected = -1
        // indexOfFirst gives -1 when no item has isDefault 1, and coerceAtLeast turns that into 0,
        // the first item. With no items, 0 is still passed and selectItem finds no view to colour.
        selectItem(items.indexOfFirst { it.isDefault == 1 }.coerceAtLeast(0))
        listener?.onBottomBarLog("bottom bar built with ${items.size} items")
    }

    /** Shows the item at [index] as selected. */
    fun selectItem(index: Int) {
        selected = index
        // Walks the same first five items that build laid out, so each index matches a view id.
        config.menuItems.take(5).forEachIndexed { i, item ->
            val view = findViewById<View>(i) ?: return@forEachIndexed
            val isSelected = i == index
            // Items without an icon are skipped entirely, so their title colour is not updated
            // either.
            val icon = view.findViewWithTag<ImageView>(ICON) ?: return@forEachIndexed
            // colorOf returns null for a missing colour or one that does not start with "#".
            val iconColor = colorOf(if (isSelected) config.activeColor else config.disabledColor)
            // Clearing the filter lets the icon show its own colours when no colour resolves.
            if (iconColor != null) icon.setColorFilter(iconColor) else icon.clearColorFilter()
            // Selected text uses primaryColor, or highlightColor when primaryColor is null;
            // unselected text uses textColor.
            val textColor = colorOf(if (isSelected) config.primaryColor ?: config.highlightColor else config.textColor)
            // When no colour resolves, the selected title is black and the others gray.
            view.findViewWithTag<TextView>(TITLE)?.setTextColor(textColor ?: if (isSelected) Color.BLACK else Color.GRAY)
            // Only first-launch items are dimmed: 0.6 opacity when unselected and 1 when selected.
            // Other items keep their alpha.
            if (item.isFirstLaunch) icon.alpha = if (isSelected) 1f else 0.6f
        }
    }

    /**
     * Builds an icon box (with a badge for cart items) above a title, inside a clickable frame
     * whose id is the index.
     */
    private fun itemView(index: Int, item: BottomMenuItem): View {
        val column = LinearLayout(context).apply {
            orientation = VERTICAL
            gravity = Gravity.CENTER
            val pad = dp(6)
            setPadding(0, pad, 0, pad)
        }
        val iconBox = FrameLayout(context)
        val icon = ImageView(context).apply {
            tag = ICON
            // GONE hides the icon, but its 36x28dp box still keeps its space.
            visibility = if (config.showIcon) View.VISIBLE else View.GONE
            // Loads the icon through Coil only when the item has one.
            item.icon?.let { load(it) }
        }
        iconBox.addView(icon, FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER))
        if (item.isCart) {
            val badge = TextView(context).apply {
                // For example, a cart at position 2 gets badge id 602, which stays clear of item
                // ids 0 to 4.
                id = index + 600
                // Starts hidden with the text 0; nothing in this class changes either.
                text = "0"
                visibility = View.GONE
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
                background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(Color.RED) }
            }
            // A 16dp badge pinned to the top-right corner of the icon box.
            iconBox.addView(badge, FrameLayout.LayoutParams(dp(16), dp(16), Gravity.END or Gravity.TOP))
        }
        // The box is wider than the 24dp icon, so the badge overlaps the icon's corner.
        column.addView(iconBox, LayoutParams(dp(36), dp(28)))
        column.addView(TextView(context).apply {
            tag = TITLE
            text = item.title
            gravity = Gravity.CENTER
            maxLines = 1
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            // The title is GONE when the config turns text off.
            visibility = if (config.showText) View.VISIBLE else View.GONE
        })
        return FrameLayout(context).apply {
            // This id is what selectItem looks up and what the listener gets back from the clicked
            // view.
            id = index
            isClickable = true
            addView(column, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
            // Selection is updated before the listener hears of the click, so the listener sees
            // the new colours.
            setOnClickListener {
                selectItem(index)
                listener?.onBottomBarClick(it)
            }
        }
    }

    /**
     * Truncates toward zero; for example, 6dp at density 2.75 gives 16px.
     */
    private fun dp(value: Int) = (value * density).toInt()

    companion object {
        // Tags let selectItem find an item's icon and title inside its frame.
        private const val ICON = "icon"
        private const val TITLE = "title"

        /** The colour of [item], or null when it has none. */
        fun colorOf(item: ChatColorItem?): Int? =
            item?.color?.takeIf { it.startsWith("#") }?.let { ColorUtils.colorWithAlpha(it, item.alpha ?: 1f) }

        /** One stop paints solid, more a gradient along the config's angle. */
        fun toDrawable(colors: ChatColorConfig): GradientDrawable {
            // Each stop goes through ColorUtils.getStopColor; a null colours list yields no stops.
            val stops = colors.colors.orEmpty().map { ColorUtils.getStopColor(it) }
            return GradientDrawable().apply {
                // Two or more stops paint a gradient. One stop paints solid, and no stops paint
                // white.
                if (stops.size > 1) {
                    this.colors = stops.toIntArray()
                    // 0 means bottom to top, 180 top to bottom, and 270 right to left; any other
                    // angle, or null, runs left to right. toInt truncates, so 180.7 still counts
                    // as 180.
                    orientation = when (colors.angle?.toInt()) {
                        0 -> GradientDrawable.Orientation.BOTTOM_TOP
                        180 -> GradientDrawable.Orientation.TOP_BOTTOM
                        270 -> GradientDrawable.Orientation.RIGHT_LEFT
                        else -> GradientDrawable.Orientation.LEFT_RIGHT
                    }
                } else setColor(stops.firstOrNull() ?: Color.WHITE)
            }
        }
    }
}
