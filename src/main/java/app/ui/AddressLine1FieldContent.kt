/*
 * Composable lambda that draws one label Text. The held fragment resolves the string through
 * getString, and the label is styled warm grey, medium weight, in the app's regular font.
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

    // Label: R.string.addressLine1
class AddressLine1FieldContent(
        private val fragment: BillingDetailsFragment
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        Text(
                text = fragment.getString(R.string.addressLine1),
                color = colorResource(R.color.warm_grey_two),
                fontWeight = FontWeight.Medium,
                fontFamily = AppFonts.regular
        )
    }
}
