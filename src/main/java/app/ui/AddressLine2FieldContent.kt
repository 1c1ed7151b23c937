/*
 * Composable lambda that draws a single label Text. Its string comes from the held fragment's
 * getString, in warm grey at medium weight with the regular app font.
 */
package app.ui

import app.theme.AppFonts
import androidx.compose.ui.res.colorResource
import com.obdaria.moviesmafia.R
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material.Text
import kotlin.Unit
import androidx.compose.runtime.Composer

    // Label: R.string.addressLin2
class AddressLine2FieldContent(
        private val fragment: BillingDetailsFragment
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        Text(
                text = fragment.getString(R.string.addressLin2),
                color = colorResource(R.color.warm_grey_two),
                fontWeight = FontWeight.Medium,
                fontFamily = AppFonts.regular
        )
    }
}
