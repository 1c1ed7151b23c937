/*
 * Shows the second address line caption, with its wording taken from the fragment's string
 * resources and set in the shared app font.
 */
package app.ui

import app.theme.AppFonts
import androidx.compose.ui.res.colorResource
import com.obdaria.moviesmafia.R
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Implements the no-argument composable function type, so an instance can be passed wherever such
 * a lambda is expected.
 */
class AddressLine2Label(private val fragment: ShippingDetailsFragment) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
            val addressLin2 = fragment.getString(R.string.addressLin2)
            val tStyle = AppFonts.fontFamily
            val nColor = colorResource(R.color.warm_grey_two)
            Text(addressLin2, color = nColor, fontWeight = FontWeight.Medium, fontFamily = tStyle)
    }
}
