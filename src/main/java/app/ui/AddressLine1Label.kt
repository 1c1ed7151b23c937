/*
 * Shows the first address line caption as styled text, with its wording taken from the fragment's
 * string resources.
 */
package app.ui

import app.theme.AppFonts
import androidx.compose.ui.res.colorResource
import com.obdaria.moviesmafia.R
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class AddressLine1Label(private val fragment: ShippingDetailsFragment) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
            val addressLine1 = fragment.getString(R.string.addressLine1)
            val theme = AppFonts.fontFamily
            val headerTextStyle = FontWeight.Medium
            // colorResource is composable, so this lookup has to stay inside invoke rather than in
            // the constructor.
            val colorRes = colorResource(R.color.warm_grey_two)
            Text(addressLine1, color = colorRes, fontWeight = headerTextStyle, fontFamily = theme)
    }
}
