/*
 * Builds the app's single Compose font family from two bundled faces and exposes it under many
 * names. Each property, function and top-level value here returns that same instance.
 */
package app.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.obdaria.moviesmafia.R

/** The app's one font family (Axiforma regular and bold), under the names screens read it by. */
object AppFonts {
    /**
     * Created once with only Normal (400) and Bold (700) faces; other weights requested from it
     * are matched to one of these.
     */
    val fontFamily: FontFamily = FontFamily(
        Font(R.font.axiforma_regular, FontWeight.Normal),
        Font(R.font.axiforma_bold, FontWeight.Bold)
    )
    /**
     * Getters, not copies: each returns the fontFamily instance.
     */
    val regular: FontFamily get() = fontFamily
    val appFontFamily: FontFamily get() = fontFamily
    val textFieldFont: FontFamily get() = fontFamily
    val labelFont: FontFamily get() = fontFamily
    fun textFieldFont(): FontFamily = fontFamily
    fun labelFont(): FontFamily = fontFamily
}

/**
 * Top-level aliases read the same object, so every screen shares one family.
 */
fun appFontFamily(): FontFamily = AppFonts.fontFamily
val primaryFontFamily: FontFamily get() = AppFonts.fontFamily
val secondaryFontFamily: FontFamily get() = AppFonts.fontFamily
val buttonFontFamily: FontFamily get() = AppFonts.fontFamily
val sheetFontFamily: FontFamily get() = AppFonts.fontFamily
