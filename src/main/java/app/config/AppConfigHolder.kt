package app.config

import androidx.compose.runtime.Composable
import app.theme.ColorUtils
import com.obdaria.moviesmafia.network.models.asyncDashboard.AppData
import com.obdaria.moviesmafia.network.models.defaultData.AppDataHeader
import com.obdaria.moviesmafia.network.models.defaultData.App_data
import com.obdaria.moviesmafia.network.models.defaultData.BottomMenuStyle
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obvomex.baselibrary.model.ChatColorConfig
import com.obvomex.baselibrary.model.ChatColorItem

/** Holds the app's copy of the default data and turns its colour objects into colour configs. */
object AppConfigHolder {
    /**
     * Null until something stores the default data, so every reader in this object copes with
     * null.
     */
    @JvmField var defaultData: DefaultData? = null

    /** The same default data, under the name the splash writes it by. */
    var config: DefaultData?
        @JvmName("config") get() = defaultData
        set(value) { defaultData = value }

    /**
     * setDefaultData, getConfig and config all read and write this one field.
     */
    fun setDefaultData(data: DefaultData?) { defaultData = data }

    fun getConfig(): DefaultData? = defaultData

    /**
     * A colour object's app_data (default-data App_data or AppDataHeader, or a dashboard AppData)
     * as a colour config; one stop is solid (type 1), more make a gradient (type 2). Null or
     * another type gives a config without colours.
     */
    fun toColorConfig(data: Any?): ChatColorConfig {
        // Only the stops and the angle are taken. AppData's angle is turned into a Float to match
        // the other two, and any other input returns early with an empty config.
        val (stops, angle) = when (data) {
            is App_data -> data.colors.orEmpty().map { ChatColorItem(it.hex, it.alpha) } to data.angle
            is AppDataHeader -> data.colors.orEmpty().map { ChatColorItem(it.hex, it.alpha) } to data.angle
            is AppData -> data.colors.map { ChatColorItem(it.hex, it.alpha) } to data.angle.toFloat()
            else -> return ChatColorConfig()
        }
        // The type follows the stop count: 0 or 1 stops give 1 (solid), and 3 stops give 2
        // (gradient). An empty stop list still gets type 1.
        return ChatColorConfig(stops, angle, if (stops.size > 1) 2 else 1)
    }

    /**
     * These eight are aliases of toColorConfig, so a change there changes all of them.
     */
    fun colorDataOf(data: Any?) = toColorConfig(data)
    fun buttonColorDataOf(data: Any?) = toColorConfig(data)
    fun buildAppDataGradient(data: Any?) = toColorConfig(data)
    fun buildGradientConfig(data: Any?) = toColorConfig(data)
    fun toSelectedColorConfig(data: Any?) = toColorConfig(data)
    fun toChatColorConfig(data: Any?) = toColorConfig(data)
    fun toColorModel(data: Any?) = toColorConfig(data)
    fun parseColorData(data: Any?) = toColorConfig(data)

    /** First stop of the colour object as an ARGB int (white when it has none). */
    fun parseColor(data: Any?): Int = ColorUtils.getPaletteColor(toColorConfig(data))
    /**
     * Alias of parseColor.
     */
    fun parseBackgroundColor(data: Any?): Int = parseColor(data)

    /** A single-colour config from a "#RRGGBB" string and an opacity string ("1" = opaque). */
    fun colorConfigOf(hex: String, alpha: String) =
        ChatColorConfig(listOf(ChatColorItem(hex, alpha.toFloatOrNull() ?: 1f)), 0f, 1)
    /**
     * Alias of colorConfigOf.
     */
    fun defaultColorConfig(hex: String, alpha: String) = colorConfigOf(hex, alpha)

    /** The header colour of the base style, or [hex] at opacity [alpha] when none is set. */
    fun getTitleBarColor(hex: String, alpha: String): Int {
        // Any missing level of this chain gives a config without colours, which then takes the
        // fallback below.
        val header = toColorConfig(defaultData?.theme?.base_style?.header_secondary_color_object?.app_data)
        // Alpha text that is not a number counts as 1 (opaque), so "abc" gives 1f.
        return if (header.colors.isNullOrEmpty()) ColorUtils.colorWithAlpha(hex, alpha.toFloatOrNull() ?: 1f)
        else ColorUtils.getPaletteColor(header)
    }

    // Bottom-menu colours ("#RRGGBB" of the first stop): selected text, selected icon, icon, text.
    private val bottomMenuStyle: BottomMenuStyle?
        get() = defaultData?.theme?.app_settings?.app_bottom_menu?.bottom_menu_style

    /**
     * Null when the object is missing or has no stops, so the getters below return null then.
     */
    private fun firstStop(data: Any?) = toColorConfig(data).colors?.firstOrNull()

    /**
     * primaryColor and highlightColor read the same object, so they always agree.
     */
    fun primaryColor(): String? = firstStop(bottomMenuStyle?.bottom_menu_selected_text_colour_object?.app_data)?.color
    fun highlightColor(): String? = firstStop(bottomMenuStyle?.bottom_menu_selected_text_colour_object?.app_data)?.color
    fun activeColor(): String? = firstStop(bottomMenuStyle?.bottom_menu_selected_icon_colour_object?.app_data)?.color
    fun disabledColor(): String? = firstStop(bottomMenuStyle?.bottom_menu_icon_colour_object?.app_data)?.color
    fun textColorItem(): String? = firstStop(bottomMenuStyle?.bottom_menu_text_colour_object?.app_data)?.color
    /**
     * Opacity of the same stop that textColorItem reads its colour from.
     */
    fun textOpacity(): Float? = firstStop(bottomMenuStyle?.bottom_menu_text_colour_object?.app_data)?.alpha

    /** Background of the bottom menu's grid view, when set. */
    fun backgroundColor(): ChatColorConfig? =
        bottomMenuStyle?.bottom_menu_grid_view_bg_color_object?.app_data?.let { toColorConfig(it) }

    /** Content for a screen's top compose view; the profile screen shows nothing there. */
    fun getComposeContent(): @Composable () -> Unit = {}
}
