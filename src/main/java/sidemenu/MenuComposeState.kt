/*
 * Holds the mutable content and style of one side menu. The top-level fields style the bar as a
 * whole. The remaining fields come in two matching sets: the unprefixed and primary* ones for the
 * primary items, and the secondary* ones for the secondary items, each with its own colours, icon
 * shape, grid switch and column count.
 */
package sidemenu

import com.obvomex.baselibrary.model.AMSSideMenuItem
import com.obvomex.baselibrary.model.ChatColorConfig
import com.obvomex.baselibrary.model.ChatColorItem

/** Items and style of an [com.obvomex.baselibrary.sidemenu.AMSNewSliderMenu]. */
class MenuComposeState {
    /**
     * Both lists start empty, not null, so readers can iterate them without a check.
     */
    var primaryItems: List<AMSSideMenuItem> = emptyList()
    var secondaryItems: List<AMSSideMenuItem> = emptyList()
    var menuBgColor: ChatColorConfig? = null
    var menuText: String? = null
    var barType: String? = null
    var transparent: Boolean = false
    var borderColor: ChatColorItem? = null
    var textColor: ChatColorItem? = null
    var logoUrl: String? = null
    var primaryTextColor: ChatColorItem? = null
    var primaryIconColor: ChatColorItem? = null
    var primaryGridBorderColor: ChatColorItem? = null
    var primaryGridBgColor: ChatColorConfig? = null
    var iconShape: String? = null
    var gridLayout: Boolean = false
    /**
     * Text and icons both default to shown; each section turns them off on its own.
     */
    var showText: Boolean = true
    var showIcons: Boolean = true
    var gridColumn: Int? = null
    var secondaryTextColor: ChatColorItem? = null
    var secondaryIconColor: ChatColorItem? = null
    var secondaryGridBorderColor: ChatColorItem? = null
    var secondaryGridBgColor: ChatColorConfig? = null
    var secondaryIconShape: String? = null
    var secondaryGridLayout: Boolean = false
    var secondaryShowText: Boolean = true
    var secondaryShowIcons: Boolean = true
    var secondaryGridColumn: Int? = null
}
