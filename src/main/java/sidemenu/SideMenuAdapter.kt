/*
 * Shows side menu items in a RecyclerView, and each row can expand its children inline through a
 * nested SideSubMenuAdapter. onBindViewHolder sets a row's title, colour, icon and arrows, then
 * wires its clicks. Tapping the arrow area calls onItemToggled, then either calls bindSubMenu to
 * build and show a child adapter or hides the child recycler. Title taps at every depth, and icon
 * taps at this level, reach onRecyclerItemClicked. styleConfig is read at bind time and listener
 * at expand time, so set both before rows are bound or expanded.
 */
package sidemenu

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.theme.ImageUtils
import app.theme.ThemeColors
import com.obvomex.baselibrary.model.AMSSideMenuItem
import com.obvomex.baselibrary.model.ChatColorItem
import coil.ImageLoader
import coil.request.ImageRequest
import com.obdaria.moviesmafia.R

/**
 * isRootLevel switches between two row styles: root rows take their colour from styleConfig or
 * black and use an up/down arrow pair, while other rows take textColor and a right arrow.
 */
class SideMenuAdapter(
    menuItems: ArrayList<AMSSideMenuItem>,
    private val context: Context,
    val isRootLevel: Boolean,
    private val showIcons: Boolean,
    private val showTitle: Boolean,
    private val textColor: Int?,
    private val iconColor: Int?,
    private val onRecyclerItemClicked: (AMSSideMenuItem) -> Unit,
    val onItemToggled: (AMSSideMenuItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The default setter does not notify the RecyclerView, so after replacing this list callers
     * must call a notify method themselves.
     */
    var menuItems: List<AMSSideMenuItem> = menuItems

    /**
     * This adapter's own rows never call it; bindSubMenu copies it into each child adapter when
     * that adapter is created, so a later change reaches only adapters built afterwards.
     */
    var listener: SideMenuItemListener? = null

    /**
     * requireViewById throws while the holder is being created if ams_menu_item_recycler lacks any
     * of these ids.
     */
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = ViewCompat.requireViewById(itemView, R.id.tv_menu_item_name)
        val icon: ImageView = ViewCompat.requireViewById(itemView, R.id.img_icon)
        val arrowDown: ImageView = ViewCompat.requireViewById(itemView, R.id.dataItemdownArrow)
        val arrowUp: ImageView = ViewCompat.requireViewById(itemView, R.id.dataItemupArrow)
        val arrowRight: ImageView = ViewCompat.requireViewById(itemView, R.id.dataItemRightArrow)
        val arrowLayout: LinearLayout = ViewCompat.requireViewById(itemView, R.id.arrow_linear)
        val subMenuRecycler: RecyclerView = ViewCompat.requireViewById(itemView, R.id.menu_sub_recycler)
        val rootLayout: RelativeLayout = ViewCompat.requireViewById(itemView, R.id.rootMenu)

    }

    /**
     * Each expansion replaces this, so it holds only the child adapter from the most recent
     * expand.
     */
    private var subAdapter: SideSubMenuAdapter? = null
    /**
     * When set with a non-null color, this colours root titles, and also non-root titles that have
     * no textColor; the string is parsed again on every bind.
     */
    var styleConfig: ChatColorItem? = null

    /**
     * One loader per adapter, shared by the icon requests of all rows.
     */
    private val imageLoader = ImageLoader(context)



    override fun getItemCount(): Int = menuItems.size


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.ams_menu_item_recycler, parent, false)
        return ItemViewHolder(view)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as ItemViewHolder
        val data = menuItems[position]
        val defaultColor = Color.BLACK

        // Show/hide title based on showTitle
        itemHolder.title.visibility = if (showTitle) View.VISIBLE else View.GONE



        // Remove bottom margin for the last item
        if(position == menuItems.size - 1) {
            // Assumes rootLayout sits inside a LinearLayout, or the cast throws; the margin is
            // changed in place on the existing params object.
            val rootParams =  itemHolder.rootLayout.layoutParams as LinearLayout.LayoutParams
            rootParams.bottomMargin = 0
        }


        val menuGravity = ImageUtils.defaultGravity
        itemHolder.title.text = ImageUtils.htmlToText(data.title)

        // Precedence example: a non-root row with textColor 0xFF336699 tints the title and all
        // three arrows with it; failing that, a styleConfig color such as "#FF0000" colours only
        // the title; otherwise the title and arrows are black.
        if (!isRootLevel && textColor != null) {
            itemHolder.title.setTextColor(textColor)
            itemHolder.title.setTextColor(textColor)
            itemHolder.arrowDown.setColorFilter(textColor)
            itemHolder.arrowUp.setColorFilter(textColor)
            itemHolder.arrowRight.setColorFilter(textColor)
        } else if (styleConfig != null && styleConfig?.color != null) {
            // Color.parseColor throws IllegalArgumentException if color is not a valid colour
            // string.
            itemHolder.title.setTextColor(Color.parseColor(styleConfig?.color.toString()))
        } else {

            itemHolder.title.setTextColor(defaultColor)
            itemHolder.arrowDown.setColorFilter(defaultColor)
            itemHolder.arrowUp.setColorFilter(defaultColor)
            itemHolder.arrowRight.setColorFilter(defaultColor)
        }


        // Show/hide icon based on showIcons and data.showIcon
        if (showIcons) {
            // Items with showIcon false hide the icon; items with an icon path load it.
            if (!data.showIcon) {
                itemHolder.icon.visibility = View.GONE
            } else if (data.iconPath != null) {
                imageLoader.enqueue(ImageRequest.Builder(context).data(data.iconPath).target(itemHolder.icon).build())
            }
        } else {
            itemHolder.icon.visibility = View.GONE
        }


        val themeMode = ThemeColors.themeMode
        // Selected rows get an icon tint: black at root level, and iconColor below it, or no tint
        // when iconColor is null.
        if (data.selected) {
            if (isRootLevel)
                itemHolder.icon.setColorFilter(defaultColor)
            else
                iconColor?.let { itemHolder.icon.setColorFilter(it) }
        }

        // Each bind starts with the sub menu collapsed; items without sub items hide all arrows.
        itemHolder.subMenuRecycler.visibility = View.GONE
        if(!data.children.isNullOrEmpty()) {
            // Root rows use the up/down pair to show expansion, while nested rows show only a
            // right arrow.
            if(isRootLevel) {
                // The arrow reflects the sub recycler's current visibility.
                if(itemHolder.subMenuRecycler.visibility == View.VISIBLE) {
                    itemHolder.arrowDown.visibility = (View.GONE)
                    itemHolder.arrowUp.visibility = (View.VISIBLE)
                } else {
                    itemHolder.arrowDown.visibility = (View.VISIBLE)
                    itemHolder.arrowUp.visibility = (View.GONE)
                }
            } else {
                itemHolder.arrowDown.visibility = (View.GONE)
                itemHolder.arrowUp.visibility = (View.GONE)
                itemHolder.arrowRight.visibility = (View.VISIBLE)
            }
        } else {
            itemHolder.arrowDown.visibility = (View.GONE)
            itemHolder.arrowUp.visibility = (View.GONE)
            itemHolder.arrowRight.visibility = (View.GONE)
        }


        // Both taps report the row's item whatever its expansion state; expansion is handled only
        // by the arrow area.
        itemHolder.title.setOnClickListener { onRecyclerItemClicked(data) }
        itemHolder.icon.setOnClickListener { onRecyclerItemClicked(data) }

        // Arrow click toggles expand/collapse of the sub menu
        val arrowClickListener = View.OnClickListener {
            onItemToggled(data)

            val subMenuView = itemHolder.subMenuRecycler
            // The child recycler's visibility serves as the expanded flag, and position is the
            // value captured when this row was last bound.
            if (subMenuView.visibility != View.VISIBLE) {
                bindSubMenu(itemHolder, position)
                itemHolder.arrowUp.visibility = View.VISIBLE
                itemHolder.arrowDown.visibility = View.GONE
            } else {
                subMenuView.visibility = View.GONE
                itemHolder.arrowUp.visibility = View.GONE
                itemHolder.arrowDown.visibility = View.VISIBLE
            }
        }
        itemHolder.arrowLayout.setOnClickListener(arrowClickListener)
    }

    /**
     * Precondition: the item at position has non-null children backed by a mutable list, otherwise
     * the cast throws.
     */
    fun bindSubMenu(itemHolder: ItemViewHolder, position: Int) {

        val items = menuItems[position].children as MutableList<AMSSideMenuItem>
        // A new child adapter is built on each expansion, so its rows start collapsed, and its
        // taps forward to onRecyclerItemClicked.
        subAdapter = SideSubMenuAdapter(items, context) { item ->
            onRecyclerItemClicked(item)
        }

        subAdapter?.let { adapter ->
            listener?.let { listener ->
                adapter.listener = listener
            }
        }

        itemHolder.subMenuRecycler.visibility = View.VISIBLE
        // A fresh vertical LinearLayoutManager is attached each time, before the adapter is set.
        itemHolder.subMenuRecycler.layoutManager = LinearLayoutManager(itemHolder.subMenuRecycler.context, RecyclerView.VERTICAL, false)
        itemHolder.subMenuRecycler.isNestedScrollingEnabled = true
        itemHolder.subMenuRecycler.adapter = subAdapter
    }



}
