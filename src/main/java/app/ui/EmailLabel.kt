/*
 * Composable label that shows the email string resource in the app's font family at medium weight;
 * no colour is given, so Text uses its default.
 */
package app.ui

import app.theme.AppFonts
import androidx.compose.runtime.Composable
import com.obdaria.moviesmafia.R
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material.Text

class EmailLabel(private val fragment: NewReviewFragment) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val text = fragment.getString(R.string.email)
        val fontFamily = AppFonts.fontFamily
        val font = FontWeight.Medium
        Text(
            text = text,
            fontWeight = font,
            fontFamily = fontFamily,
        )
    }
}
