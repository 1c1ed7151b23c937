/*
 * Defines a fixed RGB palette plus getters that pick drawables and colours by themeMode,
 * recomputed on every read. parseColorSpec turns a ChatColorItem's hex string and alpha into a
 * Compose colour. pickColor, pickColorFromSpec and defaultSpec let app-supplied colours win only
 * when themeMode is 2.
 */
package app.theme

import android.graphics.Color
import com.obdaria.moviesmafia.R
import androidx.compose.ui.graphics.Color as ColorPalette
import androidx.compose.ui.graphics.toArgb
import com.obvomex.baselibrary.model.ChatColorConfig
import com.obvomex.baselibrary.model.ChatColorItem
import kotlin.math.roundToInt

object ThemeColors {

    val white = ColorPalette(255, 255, 255)

    val gray249 = ColorPalette(249, 249, 249)

    val gray247 = ColorPalette(247, 247, 247)

    val gray235 = ColorPalette(235, 235, 235)

    val gray228 = ColorPalette(228, 228, 228)

    val gray222 = ColorPalette(222, 222, 222)

    val gray207 = ColorPalette(207, 207, 207)

    val gray176 = ColorPalette(176, 176, 176)

    val gray161 = ColorPalette(161, 161, 161)

    val gray128 = ColorPalette(128, 128, 128)

    val gray111 = ColorPalette(111, 111, 111)

    val gray82 = ColorPalette(82, 82, 82)

    val gray65 = ColorPalette(65, 65, 65)

    val darkSurface = ColorPalette(30, 30, 30)

    val darkBackground31 = ColorPalette(31, 31, 31)

    val darkBackground26 = ColorPalette(26, 26, 26)

    val black = ColorPalette(0, 0, 0)

    val errorRed = ColorPalette(255, 77, 95)

    /** Text colour of input fields in the light palette. */
    val textInput = black

    /**
     * Only hex strings starting with '#' are parsed; null items, null colours and other strings
     * give black. The item alpha scales the hex alpha, so "#80FF0000" with alpha 0.5 gives 128 ×
     * 0.5 = 64. Malformed hex such as "#12" throws from parseColor.
     */
    fun parseColorSpec(colorItem: ChatColorItem?): ColorPalette {
        if (colorItem != null) {

            val hex = colorItem.color
            val alpha = colorItem.alpha ?: 1f

            if (hex != null && hex.startsWith("#")) {
                val colorInt = Color.parseColor(hex)

                return ColorPalette(
                    Color.red(colorInt),
                    Color.green(colorInt),
                    Color.blue(colorInt),
                    (Color.alpha(colorInt) * alpha).roundToInt(),
                )
            }
        }
        return black
    }

    /**
     * The mask drops alpha, leaving six uppercase digits: errorRed (255, 77, 95) becomes
     * "#FF4D5F".
     */
    fun toHexString(value: ColorPalette): String {
        return "#%06X".format(value.toArgb() and 0xFFFFFF)
    }

    /**
     * The getters choose their first branch when this is 1; value 2 also lets app colours override
     * in pickColor, pickColorFromSpec and defaultSpec.
     */
    val themeMode: Int = 2

    val shimmerBaseColor: ColorPalette
        get() {

            return if (themeMode == 1) gray128 else gray111
        }

    val shimmerHighlightColor: ColorPalette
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

    val surfaceColor: ColorPalette
        get() {
            if (themeMode == 1) return darkSurface
            return gray249
        }

    val primaryColor: ColorPalette
        get() {
            // lightMode is parsed before the mode check on every read. A null config parses to
            // black, and an empty colour list throws at get(0).
            val chatColorConfig = ColorUtils.primaryPalette
            val darkMode = white
            val lightMode = parseColorSpec(chatColorConfig?.colors?.get(0))
            return if (themeMode == 1) darkMode else lightMode
        }

    /**
     * Mode 1 returns darkColor, mode 2 returns appColor or lightColor when appColor is null, and
     * any other mode returns lightColor.
     */
    fun pickColor(darkColor: ColorPalette, lightColor: ColorPalette, appColor: ColorPalette?): ColorPalette {
        var result = lightColor
        if (themeMode == 1) result = darkColor
        val color = appColor

        if (themeMode == 2) result = color ?: lightColor
        return result
    }

    fun pickColorFromSpec(darkColor: ColorPalette, lightColor: ColorPalette, spec: ChatColorItem?): ColorPalette {
        var result = lightColor
        if (themeMode == 1) result = darkColor

        if (themeMode == 2) {
            // A non-null spec always wins in mode 2, so a spec whose colour lacks '#' yields
            // black, not lightColor.
            result = spec?.let { parseColorSpec(it) } ?: lightColor
        }

        return result
    }

    fun defaultSpec(
        darkDefault: ColorPalette,
        lightDefault: ColorPalette,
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

        // The one-colour default (alpha 1, angle 0, type 1) is built on every call, but existing
        // replaces it only when themeMode is 2 and existing is non-null.
        if (themeMode != 2 || existing == null) return defaultSpec
        return existing
    }
}
