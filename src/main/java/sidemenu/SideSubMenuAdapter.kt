/*
 * Shows one level of child side menu items and can nest another instance of itself for a child's
 * own children, to any depth. Rows always get a black title and arrows, load an icon when iconPath
 * is set, and tint it black when selected. Title taps call onItemClicked, which nested instances
 * pass down unchanged. Arrow taps notify listener through onItemToggled, then expand or collapse
 * the child recycler through bindSubMenu.
 */
package sidemenu

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.theme.ImageUtils
import app.theme.ThemeColors
import com.obvomex.baselibrary.model.AMSSideMenuItem
import coil.ImageLoader
import coil.request.ImageRequest
import com.obdaria.moviesmafia.R

/**
 * Takes no colour or icon flags, unlike SideMenuAdapter, so every nested level is styled the same.
 */
class SideSubMenuAdapter(
    val itemList: List<AMSSideMenuItem>,
    private val context: Context,
    private val onItemClicked: (AMSSideMenuItem) -> Unit

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives toggle notifications for this level and is copied into each child adapter when the
     * child is created.
     */
    var listener: SideMenuItemListener? = null

    private val imageLoader = ImageLoader(context)

    /**
     * Unlike the root holder there is no right arrow or root layout; requireViewById throws if
     * ams_menu_sub_item_recycler lacks any of these ids.
     */
    class SubItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = ViewCompat.requireViewById(itemView, R.id.tv_menu_item_name)
        val icon: ImageView = ViewCompat.requireViewById(itemView, R.id.img_icon)
        val arrowDown: ImageView = ViewCompat.requireViewById(itemView, R.id.dataItemdownArrow)
        val arrowUp: ImageView = ViewCompat.requireViewById(itemView, R.id.dataItemupArrow)
        val arrowLayout: LinearLayout = ViewCompat.requireViewById(itemView, R.id.arrow_linear)
        val subMenuRecycler: RecyclerView = ViewCompat.requireViewById(itemView, R.id.menu_sub_recycler)

    }

    /**
     * Holds only the child adapter from the most recent expansion.
     */
    private var subAdapter: SideSubMenuAdapter? = null


    override fun getItemCount(): Int = itemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        //inflate your layout and pass it to view holder
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.ams_menu_sub_item_recycler, parent, false)
        return SubItemViewHolder(view)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as SubItemViewHolder
        val data = itemList[position]
        val defaultColor = Color.BLACK
        // Collapsing on every bind keeps a recycled holder from showing the children of the row it
        // displayed before.
        itemHolder.subMenuRecycler.visibility = View.GONE



        val menuGravity = ImageUtils.defaultGravity
        val spanned = ImageUtils.htmlToText(data.title)
        itemHolder.title.text = spanned

        itemHolder.title.setTextColor(defaultColor)
        itemHolder.arrowDown.setColorFilter(defaultColor)
        itemHolder.arrowUp.setColorFilter(defaultColor)

        // Icons load whenever iconPath is set; there is no per-item or adapter flag here to hide
        // them.
        if (data.iconPath != null) {
            imageLoader.enqueue(ImageRequest.Builder(context).data(data.iconPath).target(itemHolder.icon).build())
        }
        val themeMode = ThemeColors.themeMode
        if (data.selected) {
            itemHolder.icon.setColorFilter(defaultColor)
        }

        // Both null and empty children hide the arrows, as in the root adapter.
        data.children?.let{
            if (!it.isEmpty()) {
                if (itemHolder.subMenuRecycler.visibility == View.VISIBLE) {
                    itemHolder.arrowDown.visibility = (View.GONE)
                    itemHolder.arrowUp.visibility = (View.VISIBLE)
                } else {
                    itemHolder.arrowDown.visibility = (View.VISIBLE)
                    itemHolder.arrowUp.visibility = (View.GONE)
                }
            }else{
                itemHolder.arrowDown.visibility = (View.GONE)
                itemHolder.arrowUp.visibility = (View.GONE)
            }
        } ?: kotlin.run {
            itemHolder.arrowDown.visibility = (View.GONE)
            itemHolder.arrowUp.visibility = (View.GONE)
        }

        itemHolder.title.setOnClickListener {
            onItemClicked(data)
        }
        // Arrow click toggles expand/collapse of the sub menu
        val arrowClickListener = View.OnClickListener {
            // The listener hears of the toggle before the view changes, and only if one is set;
            // position is the value captured at bind time.
            listener?.onItemToggled(data)

            val subMenuView = itemHolder.subMenuRecycler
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
    fun bindSubMenu(itemHolder: SubItemViewHolder, position: Int) {

        val items = itemList[position].children as MutableList<AMSSideMenuItem>
        // The child shares this adapter's onItemClicked, so taps at any depth reach the same
        // callback.
        subAdapter = SideSubMenuAdapter( items, context) { item ->
            onItemClicked(item)
        }

        subAdapter?.let {adapter ->
            listener?.let {
                adapter.listener = it
            }
        }

        itemHolder.subMenuRecycler.visibility = View.VISIBLE
        itemHolder.subMenuRecycler.layoutManager = LinearLayoutManager(itemHolder.subMenuRecycler.context, RecyclerView.VERTICAL, false)
        itemHolder.subMenuRecycler.isNestedScrollingEnabled = true
        itemHolder.subMenuRecycler.adapter = subAdapter
    }

}
