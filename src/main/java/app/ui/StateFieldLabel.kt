/*
 * Shows the state field caption as medium-weight text in the shared app font, with its wording
 * read from the fragment's string resources.
 */
package app.ui

import app.theme.AppFonts
import androidx.compose.ui.res.colorResource
import com.obdaria.moviesmafia.R
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class StateFieldLabel(private val fragment: ShippingDetailsFragment) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // run only groups the lookups and adds no behavior of its own.
        run {
            val stateString = fragment.getString(R.string.state)
            val tStyle = AppFonts.fontFamily
            val style = FontWeight.Medium
            val textColor = colorResource(R.color.warm_grey_two)
            Text(stateString, color = textColor, fontWeight = style, fontFamily = tStyle)
        }
    }
}
