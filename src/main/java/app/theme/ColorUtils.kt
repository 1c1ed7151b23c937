/*
 * Keeps app-wide theme state in mutable singleton fields and turns chat palettes into ARGB colors
 * and typefaces. A palette's color comes from its first entry, which getStopColor turns into a
 * color by scaling its hex alpha in colorWithAlpha. In these helpers -1 means no usable color and
 * ends as opaque white. The font loaders catch every exception and return Typeface.DEFAULT.
 */
package app.theme

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import com.obdaria.moviesmafia.R
import com.obvomex.baselibrary.model.ChatColorConfig
import com.obvomex.baselibrary.model.ChatColorItem
import kotlin.math.roundToInt

object ColorUtils {
    var defaultFontSize: Float? = 16f
    var defaultColor: Int? = -1
    var defaultFontName: String? = "Poppins-SemiBold"
    var textScale: Float = 0f
    var useCustomFont: Boolean = false
    var useCustomColor: Boolean = false
    @JvmField var primaryPalette: ChatColorConfig? = null
    var accentPalette: ChatColorConfig? = null
    @JvmField var activePalette: ChatColorConfig?=null
    var fallbackPalette: ChatColorConfig? = null

    /**
     * The palette must be non-null or the !! throws; with no colors the result stays -1.
     */
    fun getPaletteColor(palette: ChatColorConfig?): Int {
        var color = -1
        if (palette!!.colors != null && palette.colors?.size!! > 0) {
            color = getStopColor(palette.colors?.get(0))
        }
        return color
    }

    /**
     * A null stop, a null color string or a string without a leading # gives -1, which is then
     * replaced by white.
     */
    fun getStopColor(stop: ChatColorItem?): Int {
        var color = -1
        stop?.color?.let {
            color = colorWithAlpha(it, stop.alpha ?: 1f)
        }
        if (color == -1) {
            color = Color.parseColor("#FFFFFF")
        }
        return color
    }

    /**
     * Returns the palette only when it has at least one color; a null first entry throws on the !!
     * below.
     */
    fun getPrimaryPalette(): ChatColorConfig? {
       return primaryPalette?.let {
            if (!it.colors.isNullOrEmpty()) {
                // the first color entry must be present
                primaryPalette!!.colors?.get(0)!!
                primaryPalette!!
            } else {
                null
            }
        }
    }
    fun getActivePalette(): ChatColorConfig? {
        if (activePalette?.colors != null && activePalette!!.colors!!.isNotEmpty()) {
            // the first color entry must be present
            activePalette!!.colors?.get(0)!!
            return ThemeColors.defaultSpec(ThemeColors.black, ThemeColors.white, activePalette)
        }
        return ThemeColors.defaultSpec(ThemeColors.black, ThemeColors.white, activePalette)
    }
    /**
     * The code's own alpha is multiplied by the factor: "#80FF0000" with alpha 0.5 gives round(0.5
     * × 128) = 64, so argb(64, 255, 0, 0). A malformed code that starts with # makes parseColor
     * throw.
     */
    fun colorWithAlpha(code: String?, alpha: Float): Int {
        return if (code?.startsWith("#") == true) {
            val appColorValue = Color.parseColor(code)
            val opacity = (alpha * Color.alpha(appColorValue)).roundToInt()
            Color.argb(
                opacity,
                Color.red(appColorValue),
                Color.green(appColorValue),
                Color.blue(appColorValue)
            )
        } else {
            -1
        }
    }

    fun getAccentColor(): Int {
        val defaultValue = Color.parseColor("#FFFFFF")
        // A set palette with a null or empty colors list throws on the first-entry lookup instead
        // of falling back to white.
        accentPalette?.let {
            val value = it.colors?.get(0)!!
            return getStopColor(value)
        }
        return defaultValue

    }

    fun loadFont(fontId: Int, context: Context, resources: Resources): Typeface {
        var font: Typeface?
        try {
            // A fontId of 0 selects the bundled regular font; an unknown id makes getFont throw,
            // and the catch returns Typeface.DEFAULT.
            val id = if (fontId == 0) R.font.axiforma_regular else fontId
            font = resources.getFont(id)
            if (font == null) {
                font = Typeface.DEFAULT;
            }

        } catch (e: Exception) {
            e.printStackTrace();
            font = Typeface.DEFAULT
        }
        return font;
    }

    fun loadFontAsset(context: Context, fName: String): Typeface {
        var fontName = "Poppins-Regular.ttf";
        var typ: Typeface;
        try {
            if (fName.isNotEmpty()) {
                // "Title" loads fonts/Title.ttf, an empty name loads fonts/Poppins-Regular.ttf,
                // and a missing asset falls back to Typeface.DEFAULT.
                fontName = fName + ".ttf"
            }
            typ = Typeface.createFromAsset(context.assets, "fonts/$fontName");

        } catch (e: Exception) {
            e.printStackTrace();
            typ = Typeface.DEFAULT
        }
        return typ;
    }

}
