/*
 * Shows the state caption, using the same string resource as StateFieldLabel, in medium weight
 * with the shared app font and a resource color.
 */
package app.ui

import app.theme.AppFonts
import androidx.compose.ui.res.colorResource
import com.obdaria.moviesmafia.R
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class StateLabel(private val fragment: ShippingDetailsFragment) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        run {
            val state = fragment.getString(R.string.state)
            val theme = AppFonts.fontFamily
            val headerTextStyle = FontWeight.Medium
            // colorResource must be called from composition, which is why it sits inside invoke.
            val colorProvider = colorResource(R.color.warm_grey_two)
            Text(state, color = colorProvider, fontWeight = headerTextStyle, fontFamily = theme)
        }
    }
}
