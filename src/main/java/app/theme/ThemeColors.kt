package app.theme

import android.graphics.Color
import com.obdaria.moviesmafia.R
import colors.ColorPalette
import colors.ColorUtils
import com.obvomex.baselibrary.model.ChatColorConfig
import com.obvomex.baselibrary.model.ChatColorItem
import util.PreferenceUtils

object ThemeColors {

    val white = ColorUtils.rgb(255, 255, 255)

    val gray249 = ColorUtils.rgb(249, 249, 249)

    val gray247 = ColorUtils.rgb(247, 247, 247)

    val gray235 = ColorUtils.rgb(235, 235, 235)

    val gray228 = ColorUtils.rgb(228, 228, 228)

    val gray222 = ColorUtils.rgb(222, 222, 222)

    val gray207 = ColorUtils.rgb(207, 207, 207)

    val gray176 = ColorUtils.rgb(176, 176, 176)

    val gray161 = ColorUtils.rgb(161, 161, 161)

    val gray128 = ColorUtils.rgb(128, 128, 128)

    val gray111 = ColorUtils.rgb(111, 111, 111)

    val gray82 = ColorUtils.rgb(82, 82, 82)

    val gray65 = ColorUtils.rgb(65, 65, 65)

    val darkSurface = ColorUtils.rgb(30, 30, 30)

    val darkBackground31 = ColorUtils.rgb(31, 31, 31)

    val darkBackground26 = ColorUtils.rgb(26, 26, 26)

    val black = ColorUtils.rgb(0, 0, 0)

    val errorRed = ColorUtils.rgb(255, 77, 95)

    /**
     * Returns black when the item is null or its color is missing or lacks a "#" prefix. A "#"
     * string that cannot be parsed makes Color.parseColor throw. A null alpha means 1, which keeps
     * the parsed alpha unchanged.
     */
    fun parseColorSpec(colorItem: ChatColorItem?): Long {
        if (colorItem != null) {

            val hex = colorItem.color
            val alpha = colorItem.alpha ?: 1f

            if (hex != null && hex.startsWith("#")) {
                val colorInt = Color.parseColor(hex)

                // The item's alpha multiplies the parsed alpha byte. For example, "#80FF0000" with
                // alpha 0.5 gives 128 * 0.5 = 64 before scaleAlpha.
                return ColorUtils.argb(
                    Color.red(colorInt),
                    Color.green(colorInt),
                    Color.blue(colorInt),
                    PreferenceUtils.scaleAlpha(Color.alpha(colorInt) * alpha),
                )
            }
        }
        return black
    }

    /**
     * Masks off the alpha byte, so opaque red 0xFFFF0000 gives "#FF0000" and any transparency is
     * lost.
     */
    fun toHexString(value: Long): String {
        return "#%06X".format(ColorUtils.toArgb(value) and 0xFFFFFF)
    }

    /**
     * Mode 1 selects the dark variants below. This is fixed at 2, so the getters take their
     * non-dark branch and pickColor and pickColorFromSpec use the supplied palette or spec.
     */
    val themeMode: Int = 2

    val shimmerBaseColor: Long
        get() {

            return if (themeMode == 1) gray128 else gray111
        }

    val shimmerHighlightColor: Long
        get() {

            return if (themeMode == 1) white else darkBackground26
        }

    val noInternetImage: Int
        get() {

            return if (themeMode == 1) {
                R.drawable.img_no_internet_dark
            } else {
                R.drawable.img_no_internet
            }
        }

    val placeholderImage: Int
        get() {

            return if (themeMode == 1) {
                R.drawable.img_placeholder_dark
            } else {
                R.drawable.img_placeholder_light
            }
        }

    val emptySettingsImage: Int
        get() {

            return if (themeMode == 1) R.drawable.ic_empty_settings
            else R.drawable.ic_empty_settings_dark
        }

    val surfaceColor: Long
        get() {
            if (themeMode == 1) return darkSurface
            return gray249
        }

    val primaryColor: Long
        get() {
            val chatColorConfig = ThemeSettings.currentConfig
            val darkMode = white
            // Only the first item is read. A null config or list gives black, while an empty list
            // makes get(0) throw.
            val lightMode = parseColorSpec(chatColorConfig?.colors?.get(0))
            return if (themeMode == 1) darkMode else lightMode
        }

    fun pickColor(darkColor: Long, lightColor: Long, appColor: ColorPalette?): Long {
        var result = lightColor
        if (themeMode == 1) result = darkColor
        val color = appColor

        // In mode 2 a non-null palette overrides both defaults, and lightColor is used only when
        // it is null.
        if (themeMode == 2) result = color?.color ?: lightColor
        return result
    }

    fun pickColorFromSpec(darkColor: Long, lightColor: Long, spec: ChatColorItem?): Long {
        var result = lightColor
        if (themeMode == 1) result = darkColor

        if (themeMode == 2) {
            result = spec?.let { parseColorSpec(it) } ?: lightColor
        }

        return result
    }

    fun defaultSpec(
        darkDefault: Long,
        lightDefault: Long,
        existing: ChatColorConfig?,
    ): ChatColorConfig {
        val defaultColor = if (themeMode == 1) darkDefault else lightDefault
        val defaultSpec = ChatColorConfig()

        defaultSpec.colors = listOf(
            ChatColorItem().apply {
                color = toHexString(defaultColor)
                alpha = 1f
            }
        )
        defaultSpec.angle = 0f
        defaultSpec.type = 1

        // The existing config is kept only in mode 2. Otherwise the result is a single opaque item
        // built from the mode's default, with angle 0 and type 1.
        if (themeMode != 2 || existing == null) return defaultSpec
        return existing
    }
}
