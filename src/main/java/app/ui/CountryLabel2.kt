/*
 * Composable label that shows the country string, read through the fragment's getString. It uses
 * the warm_grey_two color resource and medium weight of the app font family.
 */
package app.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import com.obdaria.moviesmafia.R
import app.theme.AppFonts

class CountryLabel2(private val fragment: ShippingDetailsFragment) : @Composable () -> Unit {
    @Composable
    override fun invoke(){
        Text(
            text = fragment.getString(R.string.country),
            color = colorResource(id = R.color.warm_grey_two),
            fontWeight = FontWeight.Medium,
            fontFamily = AppFonts.appFontFamily
        )
    }
}
