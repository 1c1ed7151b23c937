package com.obdaria.moviesmafia.ui.activities

import adapters.BottomBarAdapter
import androidx.fragment.app.Fragment
import appconfig.AppConfigHolder
import bottombar.BottomMenuConfig
import bottombar.BottomMenuItem
import bottombar.ChatColorConfig
import bottombar.ChatColorItem
import com.obdaria.moviesmafia.base.BaseActivity
import com.obdaria.moviesmafia.network.models.defaultData.BottomMenuItems
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import app.databinding.ActivityHomeBinding
import listeners.BottomBarEventListener

class HomeActivity : BaseActivity(), BottomBarEventListener {

    lateinit var mBinding: ActivityHomeBinding
    var currentIndex = 0
    var isFirstLaunch: Boolean = false
    var hasMainMenu = false
    val bottomBarAdapter = BottomBarAdapter(this)
    var defaultTabIndex : Int ?= null
    val bottomMenuList : ArrayList<BottomMenuItem> = arrayListOf()
    val bottomMenuItems : HashMap<Int, BottomMenuItems> = hashMapOf()
    val fragments : ArrayList<Fragment> = arrayListOf()
    val overflowFragments : ArrayList<Fragment> = arrayListOf()

    var badgeIdBase: Int = 0

    // Builds the bottom navigation bar from the app's default data: menu items, icons, colours and grid settings.
    fun setupBottomMenu(data: DefaultData) {
        val bottomMenuItemList = data.theme?.app_settings?.app_bottom_menu?.bottom_menu_items
        val bottomMenuStyle = data.theme?.app_settings?.app_bottom_menu?.bottom_menu_style
        if (bottomMenuItemList!=null && bottomMenuItemList.isNotEmpty()){
            bottomMenuItemList.forEach {
                if(it.status==1) {
                    // Items are keyed by item_position, so a later active item with the same
                    // position replaces an earlier one. The loop below walks this HashMap in its
                    // own iteration order, not the order of the source list.
                    bottomMenuItems[it.item_position] = it
                    try {
                        // isFirstLaunch is only ever set to false here, so it keeps its initial
                        // value of false through this method.
                        if (it.item_icon_flaticon_color?.isEmpty() == true)
                            isFirstLaunch = false
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }

        var fragIndex = 0
        var cnt = 0
        bottomMenuItems.forEach {
            val key = it.key
            val item = it.value
            var items = item
            if(items.status==1){
                val bottomMenuItem = BottomMenuItem().apply {
                    this.isFirstLaunch = this@HomeActivity.isFirstLaunch
                    when (items.item_icon_type) {
                        "bold" -> {
                            this.icon =  data.aws_url + "/" +
                                    data.aws_directory?.icons?.bold + "/" +
                                    items.item_icon.toString()
                        }
                        "light" -> {
                            this.icon =  data.aws_url + "/" +
                                    data.aws_directory?.icons?.light + "/" +
                                    items.item_icon.toString()
                        }
                        "regular" -> {
                            this.icon =  data.aws_url + "/" +
                                    data.aws_directory?.icons?.regular + "/" +
                                    items.item_icon.toString()
                        }
                        "flaticon" -> {
                            // Kotlin string templates turn a null part into the text "null". A
                            // missing directory or id still gives a URL of the form
                            // aws_url/user_id/app_id/dir/icon.
                            this.icon =  data.aws_url + "/" +
                                    data.user_id + "/" +
                                    data.app_id + "/" +
                                    data.aws_directory?.icons?.flaticon + "/" +
                                    items.item_icon.toString()
                        }
                        else -> {
                            // Any icon type not listed above falls back to the fixed "icons"
                            // folder under user_id/app_id.
                            this.icon = data.aws_url + "/" +
                                    data.user_id + "/" +
                                    data.app_id + "/" +
                                    "icons" + "/" +
                                    items.item_icon.toString()
                        }
                    }
                    if (items.item_type == "cart") {
                        this.isCart = true
                        // badgeIdBase holds the cnt of the last active cart item seen, not its
                        // adapter index.
                        badgeIdBase  = cnt
                    }
                    this.title = items.item_name
                    this.isDefault = items.is_default()
                }

                // With more than 5 items, at most 4 fragments are shown and the 5th slot holds the "more" item
                if(bottomMenuItems.size  <= 5){
                    val fragment = createFragment(true, items)
                    if (fragment != null) {
                        bottomMenuList.add(bottomMenuItem)
                        // When createFragment returns null, the item gets no tab, but fragIndex
                        // still advances below. Later adapter indexes then skip a slot.
                        this.bottomBarAdapter.addFragment(fragment, fragIndex)
                        fragments.add(fragment)
                    }
                    // The map key, an item_position, is used here as an index into the original
                    // list. Positions must be valid indexes into bottomMenuItemList, or this
                    // throws IndexOutOfBoundsException.
                    if(bottomMenuItemList != null && bottomMenuItemList[key].is_default()==1 )
                        defaultTabIndex = fragIndex
                    fragIndex++
                }
                else {
                    if (cnt < 4) {
                        val fragment = createFragment(true, items)
                        if (fragment != null) {
                            bottomMenuList.add(bottomMenuItem)
                            this.bottomBarAdapter.addFragment(fragment, fragIndex)
                            fragments.add(fragment)
                        }
                        if(bottomMenuItemList != null && bottomMenuItemList[key].is_default()==1 )
                            defaultTabIndex = fragIndex
                        // On the fourth shown item, with cnt at 3, the "more" tab is inserted
                        // after it. fragIndex is bumped once at 138 and again at 144. For example,
                        // items 0..3 take indexes 0..3, "more" takes 4, and fragIndex ends at 5.
                        if(cnt == 3 && bottomMenuItems.size > 5) {
                            val fragment = mBinding.bottomBarView.getMoreFragment()
                            if (fragment != null) {
                                val moreBottomMenuItem = BottomMenuItem().apply {
                                    this.isFirstLaunch = this@HomeActivity.isFirstLaunch

                                    // With more than five items, bottom_menu_style must be
                                    // present, or the !! throws here.
                                    if (bottomMenuStyle!!.bottom_menu_icon_for_menu != null) {
                                        this.icon = data.aws_url + "/" +
                                                data.user_id + "/" +
                                                data.app_id + "/" +
                                                data.aws_directory?.icons?.flaticon + "/" +
                                                bottomMenuStyle.bottom_menu_icon_for_menu.toString()
                                    }
                                    if (bottomMenuStyle.bottom_menu_text_for_menu != null) {
                                        this.title = bottomMenuStyle.bottom_menu_text_for_menu.toString()
                                    }
                                }
                                fragIndex++
                                bottomMenuList.add(moreBottomMenuItem)
                                this.bottomBarAdapter.addFragment(fragment, fragIndex)
                            }
                        }

                        fragIndex++
                    }
                     else {

                        // Items past the fourth are built with createFragment(false) and kept in
                        // overflowFragments. They never go into the adapter, except as noted
                        // below.
                        val fragment = createFragment(false, items)
                        if(fragment != null) {
                            bottomMenuList.add(bottomMenuItem)
                            overflowFragments.add(fragment)
                            // A default item in the overflow also gets a full fragment in the
                            // adapter at the current fragIndex. With the example above that index
                            // is 5. fragIndex is not advanced here, so a second overflow default
                            // would take the same index.
                            if(items.is_default() == 1)  {
                                val fragment = createFragment(true, items)
                                if(fragment != null) {
                                    defaultTabIndex = fragIndex
                                    this.bottomBarAdapter.addFragment(fragment, fragIndex)
                                }
                            }
                        }
                     }
                }
                // cnt counts only active items. Its value decides which items fill the first four
                // slots and which go into the overflow.
                cnt++
            }
        }

        mBinding.viewPager.setViewAdapter(bottomBarAdapter)
        // This throws if no item was marked default, because defaultTabIndex is then still null.
        showFragmentAt(defaultTabIndex!!)

        // Get Color Data
        var disabledColor : String? = null
        var highlightColor : String? = null
        var selectedColor : String? = null
        var selectedIconTextColorObject : String? = null
        var selectedIconTextColorObjectOpacity : Float? = null

        var background: ChatColorConfig? = null
        var bottomMenuTextColor : String? = null
        var bottomMenuTextColorOpacity : Float? = null
        // If any getter throws, the colours after it stay null, and the ChatColorItems below are
        // built with null colours.
        try {
            // The local names differ from the getters they read. The store fields at 205-208 still
            // receive them by getter: activeColor gets activeColor(), disabledColor gets
            // disabledColor(), and highlightColor gets highlightColor().
            selectedIconTextColorObject = AppConfigHolder.primaryColor()
            disabledColor = AppConfigHolder.activeColor()
            highlightColor = AppConfigHolder.disabledColor()
            selectedColor = AppConfigHolder.highlightColor()

            bottomMenuTextColor = AppConfigHolder.textColorItem()
            bottomMenuTextColorOpacity = AppConfigHolder.textOpacity()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Only the value 1 turns text or icons on. A null or any other value turns them off.
        val showText = if (data.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_show_text == 1) true else false
        val showIcon = if (data.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_show_icon == 1) true else false
        val chatColorDisabled =  ChatColorItem()
       chatColorDisabled.color = disabledColor
        val chatColorHighlight =  ChatColorItem()
        chatColorHighlight.color = highlightColor
        val chatColorSelected =  ChatColorItem()
         chatColorSelected.color = selectedColor
        val chatColorSelectedIconTextColorObject =  ChatColorItem()
        chatColorSelectedIconTextColorObject.color = selectedIconTextColorObject
        val chatColorBottomMenuTextColor =  ChatColorItem()
        chatColorBottomMenuTextColor.color = bottomMenuTextColor
        chatColorBottomMenuTextColor.opacity = bottomMenuTextColorOpacity
                // Build BottomMenuConfig
        BottomMenuConfig.BottomMenuStore.menuItems = bottomMenuList
        BottomMenuConfig.BottomMenuStore.activeColor = chatColorDisabled
        BottomMenuConfig.BottomMenuStore.primaryColor = chatColorSelectedIconTextColorObject
        BottomMenuConfig.BottomMenuStore.highlightColor = chatColorSelected
        BottomMenuConfig.BottomMenuStore.disabledColor = chatColorHighlight
        BottomMenuConfig.BottomMenuStore.textColor = chatColorBottomMenuTextColor
        BottomMenuConfig.BottomMenuStore.showText = showText
        BottomMenuConfig.BottomMenuStore.showIcon = showIcon
        // Get original data
        val menuItems = BottomMenuConfig.BottomMenuStore.menuItems!!
        val activeColor = BottomMenuConfig.BottomMenuStore.activeColor!!
        val primaryColor = BottomMenuConfig.BottomMenuStore.primaryColor!!
        val storedHighlightColor = BottomMenuConfig.BottomMenuStore.highlightColor!!
        val storedDisabledColor = BottomMenuConfig.BottomMenuStore.disabledColor!!
        val textColor = BottomMenuConfig.BottomMenuStore.textColor!!
        val storedShowText = BottomMenuConfig.BottomMenuStore.showText
        val storedShowIcon = BottomMenuConfig.BottomMenuStore.showIcon

// Create final builder
        val finalConfig = BottomMenuConfig(
            menuItems,
            activeColor,
            primaryColor,
            storedHighlightColor,
            storedDisabledColor,
            textColor,
            storedShowText,
            storedShowIcon
        )

        // Grid configuration
        val showGrid = bottomMenuStyle!!.bottom_menu_show_grid_view == 1
       val bottomMenuGridViewIconTextColor = bottomMenuStyle.bottom_menu_grid_view_icon_text_color_object
        val  selectedBottomMenuGridViewIconTextColor
        = AppConfigHolder.toColorConfig(bottomMenuGridViewIconTextColor?.app_data)
       val bottomMenuGridViewIconColor = bottomMenuStyle.bottom_menu_grid_view_icon_color_object
        val  selectedBottomMenuGridViewIconColor
        = AppConfigHolder.toColorConfig(bottomMenuGridViewIconColor?.app_data)
       val  bottomMenuGridViewTileBackgroundColor = bottomMenuStyle.bottom_menu_grid_view_tile_background_color_object
        val  selectedBottomMenuGridViewTileBackgroundColor
        = AppConfigHolder.toColorConfig(bottomMenuGridViewTileBackgroundColor?.app_data)
        val bottomMenuGridViewTileBorderColor = bottomMenuStyle.bottom_menu_grid_view_tile_border_color_object
        val  selectedBottomMenuGridViewTileBorderColor
        = AppConfigHolder.toColorConfig(bottomMenuGridViewTileBorderColor?.app_data)
        val  bottomMenuGridViewBackgroundColor = bottomMenuStyle.bottom_menu_grid_view_bg_color_object
        val selectedBottomMenuGridViewBackgroundColor
                =  AppConfigHolder.toColorConfig(bottomMenuGridViewBackgroundColor?.app_data)

        // The page background defaults to #EEEEEE with opacity "1" when no page colour is
        // configured.
        var selectedBottomMenuPageBackgroundColor
                =  AppConfigHolder.defaultColorConfig(
            "#EEEEEE","1"
        )
        if(bottomMenuStyle.bottom_menu_grid_page_bg_color_object != null)
             selectedBottomMenuPageBackgroundColor =
                     AppConfigHolder.toColorConfig( bottomMenuStyle.bottom_menu_grid_page_bg_color_object.app_data)

        val showGridIcon = bottomMenuStyle.bottom_menu_grid_view_show_icon == 1
        val showGridIconText = bottomMenuStyle.bottom_menu_grid_view_show_text == 1
        // A missing column count falls back to two columns.
        val  column  = bottomMenuStyle.bottom_menu_grid_view_column ?: 2
        // Tile shape code: 2 for "reactangular", 3 for "square", 1 otherwise
        val  finalGridTileShape :Int =
            if (bottomMenuStyle.bottom_menu_grid_view_tile_shape != null) {
                when (bottomMenuStyle.bottom_menu_grid_view_tile_shape) {
                    "circle" -> 1
                    "reactangular" -> 2
                    "square" -> 3
                    else -> 1
                }
            } else {
                1
            }

        var selectedBottomMenuGridViewSelectedIconTextColor : ChatColorConfig? = null

        if(bottomMenuStyle.bottom_menu_grid_view_selected_icon_text_color_object?.app_data != null)
            selectedBottomMenuGridViewSelectedIconTextColor =
                    AppConfigHolder.toSelectedColorConfig(
                bottomMenuStyle.bottom_menu_grid_view_selected_icon_text_color_object.app_data)


        var selectedBottomMenuGridViewSelectedIconColor : ChatColorConfig? = null

        if(bottomMenuStyle.bottom_menu_grid_view_selected_icon_color_object?.app_data!= null)
            selectedBottomMenuGridViewSelectedIconColor =
                    AppConfigHolder.toSelectedColorConfig(
                bottomMenuStyle.bottom_menu_grid_view_selected_icon_color_object.app_data)

        // Unlike the other selected colours, the tile background starts as an empty
        // ChatColorConfig, not null. When nothing is configured, GridViewConfig gets an empty
        // config.
        var selectedBottomMenuGridViewSelectedTileBackgroundColor : ChatColorConfig?
                = ChatColorConfig()

        if(bottomMenuStyle.bottom_menu_grid_view_selected_tile_background_color_object?.app_data!= null)
            selectedBottomMenuGridViewSelectedTileBackgroundColor =
                    AppConfigHolder.toSelectedColorConfig(
                bottomMenuStyle.bottom_menu_grid_view_selected_tile_background_color_object.app_data)

        var selectedBottomMenuGridViewSelectedTileBorderColor
                :ChatColorConfig?= null

        if(bottomMenuStyle.bottom_menu_grid_view_selected_tile_border_color_object?.app_data!= null)
            selectedBottomMenuGridViewSelectedTileBorderColor =
                    AppConfigHolder.toSelectedColorConfig(
                bottomMenuStyle.bottom_menu_grid_view_selected_tile_border_color_object.app_data
            )

        val moreBottomMenuItem = BottomMenuItem()

        if (bottomMenuStyle.bottom_menu_icon_for_menu != null) {
            // Unlike the "more" tab built inside the loop, this grid item takes the raw configured
            // icon value with no URL prefix.
            moreBottomMenuItem.icon = bottomMenuStyle.bottom_menu_icon_for_menu.toString()
        }
        if (bottomMenuStyle.bottom_menu_text_for_menu != null) {
            moreBottomMenuItem.title = bottomMenuStyle.bottom_menu_text_for_menu.toString()
        }


        // Config
        val moreMenuConfig : BottomMenuConfig
        // An exception anywhere in this block returns early. The bottom bar view is then never
        // configured, although the adapter and the first fragment are already set.
        try {
            // Each grid colour takes the first entry of its colour list, if there is one
            var gridTextColor = ChatColorItem()
            var gridIconColor = ChatColorItem()
            // Only the first entry of each colour list is used. An empty or null list leaves a
            // blank ChatColorItem.
            if ((selectedBottomMenuGridViewIconTextColor.colors?.size ?: 0) > 0) {
                gridTextColor = selectedBottomMenuGridViewIconTextColor.colors!![0]
            }
            if ((selectedBottomMenuGridViewIconColor.colors?.size ?: 0) > 0) {
                gridIconColor = selectedBottomMenuGridViewIconColor.colors!![0]
            }
            var gridTileBorderColor = ChatColorItem()
            if ((selectedBottomMenuGridViewTileBorderColor.colors?.size ?: 0) > 0) {
                gridTileBorderColor = selectedBottomMenuGridViewTileBorderColor.colors!![0]
            }
            var selectedIconTextColor = ChatColorItem()
            var selectedIconColor = ChatColorItem()
            // The selected colours may be null when not configured, so the config itself is
            // null-checked before its list is read.
            if (selectedBottomMenuGridViewSelectedIconTextColor?.colors != null) {
                if ((selectedBottomMenuGridViewSelectedIconTextColor.colors?.size ?: 0) > 0) {
                    selectedIconTextColor = selectedBottomMenuGridViewSelectedIconTextColor.colors!![0]
                }
            }
            if (selectedBottomMenuGridViewSelectedIconColor?.colors != null) {
                if ((selectedBottomMenuGridViewSelectedIconColor.colors?.size ?: 0) > 0) {
                    selectedIconColor = selectedBottomMenuGridViewSelectedIconColor.colors!![0]
                }
            }
            var selectedTileBorderColor = ChatColorItem()
            if (selectedBottomMenuGridViewSelectedTileBorderColor?.colors != null) {
                if ((selectedBottomMenuGridViewSelectedTileBorderColor.colors?.size ?: 0) > 0) {
                    selectedTileBorderColor = selectedBottomMenuGridViewSelectedTileBorderColor.colors!![0]
                }
            }

            BottomMenuConfig.GridViewConfig.background = selectedBottomMenuGridViewBackgroundColor
            BottomMenuConfig.GridViewConfig.pageBackground = selectedBottomMenuPageBackgroundColor
            BottomMenuConfig.GridViewConfig.textColor = gridTextColor
            BottomMenuConfig.GridViewConfig.iconColor = gridIconColor
            BottomMenuConfig.GridViewConfig.tileBackground =
                selectedBottomMenuGridViewTileBackgroundColor
            BottomMenuConfig.GridViewConfig.tileBorder = gridTileBorderColor
            BottomMenuConfig.GridViewConfig.showGrid = showGrid
            BottomMenuConfig.GridViewConfig.showIcon = showGridIcon
            BottomMenuConfig.GridViewConfig.showText = showGridIconText
            BottomMenuConfig.GridViewConfig.column = column
            BottomMenuConfig.GridViewConfig.tileShape = finalGridTileShape
            BottomMenuConfig.GridViewConfig.moreMenuItem = moreBottomMenuItem
            BottomMenuConfig.GridViewConfig.selectedIconColor = selectedIconColor
            BottomMenuConfig.GridViewConfig.selectedTextColor = selectedIconTextColor
            BottomMenuConfig.GridViewConfig.selectedTileBackground = selectedBottomMenuGridViewSelectedTileBackgroundColor
            BottomMenuConfig.GridViewConfig.selectedTileBorder = selectedTileBorderColor
            moreMenuConfig = BottomMenuConfig.GridViewConfig.build()

            // The background is read last. If it is null, the view keeps its current background,
            // because it is applied only when present.
            background = AppConfigHolder.backgroundColor()
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        // Apply to view
        try {
            val view = mBinding.bottomBarView.apply {
                // The event listener is registered before the configs are applied, so the view can
                // report events to this activity from the start.
                setBottomBarEvent(this@HomeActivity)
                setBottomMenuConfig(finalConfig)
                if (background != null) {
                    setBottomBackgroundColor(background)
                }
                setMoreBottomMenuConfig(moreMenuConfig)

                d()
            }

        } catch (ex: Exception) {
            // Any failure while applying the config to the view is only logged. The activity
            // carries on with a partly configured bar.
            try {
                ex.printStackTrace()
            } catch (ex2: Exception) {
                ex2.printStackTrace()
            }
        }
    }

}
