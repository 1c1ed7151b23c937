/*
 * Shows the country caption as medium-weight text in the shared app font, with its color taken
 * from resources.
 */
package app.ui

import app.theme.AppFonts
import androidx.compose.ui.res.colorResource
import com.obdaria.moviesmafia.R
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class CountryLabel(private val fragment: ShippingDetailsFragment) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
            // Reading the string through the fragment ties this label to that fragment's resources
            // and context.
            val country = fragment.getString(R.string.country)
            val theme = AppFonts.fontFamily
            val headerTextStyle = FontWeight.Medium
            val colorRes = colorResource(R.color.warm_grey_two)
            Text(country, color = colorRes, fontWeight = headerTextStyle, fontFamily = theme)
    }
}
