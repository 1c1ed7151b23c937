package bottombar

import com.obvomex.baselibrary.model.ChatColorConfig
import com.obvomex.baselibrary.model.ChatColorItem

/**
 * Look of the bottom bar: its items, the icon colour of the selected item ([activeColor]) and of
 * the others ([disabledColor]), the text colour of the selected item ([primaryColor], else
 * [highlightColor]) and of the others ([textColor]). Built by [GridViewConfig.build] it also
 * holds the look of the "more" grid.
 */
class BottomMenuConfig(
    val menuItems: List<BottomMenuItem> = emptyList(),
    val activeColor: ChatColorItem? = null,
    val primaryColor: ChatColorItem? = null,
    val highlightColor: ChatColorItem? = null,
    val disabledColor: ChatColorItem? = null,
    val textColor: ChatColorItem? = null,
    val showText: Boolean = true,
    val showIcon: Boolean = true
) {
    /**
     * The grid fields are set after construction, only by GridViewConfig.build. A config made any
     * other way keeps these defaults.
     */
    var background: ChatColorConfig? = null
    var pageBackground: ChatColorConfig? = null
    var gridTextColor: ChatColorItem? = null
    var gridIconColor: ChatColorItem? = null
    var tileBackground: ChatColorConfig? = null
    var tileBorder: ChatColorItem? = null
    var showGrid: Boolean = false
    var showGridIcon: Boolean = true
    var showGridText: Boolean = true
    var column: Int = 2

    /** 1 circle, 2 rectangle, 3 square. */
    var tileShape: Int = 1
    var moreMenuItem: BottomMenuItem? = null
    var selectedIconColor: ChatColorItem? = null
    var selectedTextColor: ChatColorItem? = null
    var selectedTileBackground: ChatColorConfig? = null
    var selectedTileBorder: ChatColorItem? = null

    /** Values of the bar collected before the config is made. */
    object BottomMenuStore {
        /**
         * Process-wide singleton: values persist until overwritten and are shared by every reader.
         * menuItems stays null until set.
         */
        var menuItems: List<BottomMenuItem>? = null
        var activeColor: ChatColorItem? = null
        var primaryColor: ChatColorItem? = null
        var highlightColor: ChatColorItem? = null
        var disabledColor: ChatColorItem? = null
        var textColor: ChatColorItem? = null
        var showText: Boolean = true
        var showIcon: Boolean = true
    }

    /** Values of the "more" grid; [build] makes the config. */
    object GridViewConfig {
        /**
         * Process-wide singleton; each build copies the values present at that moment.
         */
        var background: ChatColorConfig? = null
        var pageBackground: ChatColorConfig? = null
        var textColor: ChatColorItem? = null
        var iconColor: ChatColorItem? = null
        var tileBackground: ChatColorConfig? = null
        var tileBorder: ChatColorItem? = null
        var showGrid: Boolean = false
        var showIcon: Boolean = true
        var showText: Boolean = true
        var column: Int = 2
        var tileShape: Int = 1
        var moreMenuItem: BottomMenuItem? = null
        var selectedIconColor: ChatColorItem? = null
        var selectedTextColor: ChatColorItem? = null
        var selectedTileBackground: ChatColorConfig? = null
        var selectedTileBorder: ChatColorItem? = null

        /**
         * Bar fields keep their constructor defaults: no items, null colours, text and icon shown.
         * BottomMenuStore values are not copied. Later changes here do not reach configs already
         * built, though the colour and item objects are shared.
         */
        fun build() = BottomMenuConfig().also {
            it.background = background
            it.pageBackground = pageBackground
            // The grid values are renamed on the config: textColor becomes gridTextColor,
            // iconColor becomes gridIconColor, and showIcon/showText become
            // showGridIcon/showGridText.
            it.gridTextColor = textColor
            it.gridIconColor = iconColor
            it.tileBackground = tileBackground
            it.tileBorder = tileBorder
            it.showGrid = showGrid
            it.showGridIcon = showIcon
            it.showGridText = showText
            it.column = column
            it.tileShape = tileShape
            it.moreMenuItem = moreMenuItem
            it.selectedIconColor = selectedIconColor
            it.selectedTextColor = selectedTextColor
            it.selectedTileBackground = selectedTileBackground
            it.selectedTileBorder = selectedTileBorder
        }
    }
}
