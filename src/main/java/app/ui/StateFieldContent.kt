/*
 * Composable lambda that draws a single label Text, looked up through the held fragment. It is
 * styled warm grey, medium weight, regular font.
 */
package app.ui

import app.theme.AppFonts
import androidx.compose.ui.res.colorResource
import com.obdaria.moviesmafia.R
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

    // Label: R.string.state
class StateFieldContent(
        private val fragment: BillingDetailsFragment
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        Text(
                text = fragment.getString(R.string.state),
                color = colorResource(R.color.warm_grey_two),
                fontWeight = FontWeight.Medium,
                fontFamily = AppFonts.regular
        )
    }
}
