/*
 * Composable label for the billing form's last-name field, drawing the lname_name string in the
 * app font.
 */
package app.ui

import app.theme.AppFonts
import androidx.compose.runtime.Composable
import com.obdaria.moviesmafia.R
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material.Text

class BillingLastNameLabel(private val fragment: BillingDetailsFragment) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val text = fragment.getString(R.string.lname_name)
        val fontFamily = AppFonts.fontFamily
        // The family has only Normal and Bold faces, so Compose substitutes one for Medium.
        val font = FontWeight.Medium
        Text(
            text = text,
            fontWeight = font,
            fontFamily = fontFamily,
        )
    }
}
