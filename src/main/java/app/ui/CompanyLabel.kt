/*
 * Renders the companyOption string as a Text in the app's font family at medium weight, coloured
 * with the warm_grey_two resource, reading the string from the fragment on each composition.
 */
package app.ui

import app.theme.AppFonts
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.obdaria.moviesmafia.R
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material.Text

class CompanyLabel(private val fragment: BillingDetailsFragment) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val text = fragment.getString(R.string.companyOption)
        val fontFamily = AppFonts.fontFamily
        val font = FontWeight.Medium
        val color = colorResource(R.color.warm_grey_two)
        Text(
            text = text,
            color = color,
            fontWeight = font,
            fontFamily = fontFamily,
        )
    }
}
