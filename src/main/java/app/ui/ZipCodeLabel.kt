/*
 * Shows the zip code caption as medium-weight text in the shared app font, with its wording read
 * from the fragment's string resources.
 */
package app.ui

import app.theme.AppFonts
import androidx.compose.ui.res.colorResource
import com.obdaria.moviesmafia.R
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class ZipCodeLabel(private val fragment: ShippingDetailsFragment) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        run {
            val zipCode = fragment.getString(R.string.zipCode)
            val nTextStyle = AppFonts.fontFamily
            val headerTextStyle = FontWeight.Medium
            // colorResource is composable and reads the color from the current context during
            // composition.
            val colorProvider = colorResource(R.color.warm_grey_two)
            Text(zipCode, color = colorProvider, fontWeight = headerTextStyle, fontFamily = nTextStyle)
        }
    }
}
