/*
 * Shows the city caption as medium-weight text in the shared app font, with its wording read from
 * the fragment's string resources.
 */
package app.ui

import app.theme.AppFonts
import androidx.compose.ui.res.colorResource
import com.obdaria.moviesmafia.R
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class CityLabel(private val fragment: ShippingDetailsFragment) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
            // The caption is looked up again each time this composable recomposes, and nothing is
            // cached.
            val city = fragment.getString(R.string.city)
            val tStyle = AppFonts.fontFamily
            val textStyleWrapper = FontWeight.Medium
            val colorProvider = colorResource(R.color.warm_grey_two)
            Text(city, color = colorProvider, fontWeight = textStyleWrapper, fontFamily = tStyle)
    }
}
