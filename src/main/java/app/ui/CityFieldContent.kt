/*
 * Composable lambda that shows one grey, medium-weight label in the app's regular font. The text
 * is looked up through the held fragment each time invoke runs.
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

    // Label: R.string.city
class CityFieldContent(
        private val fragment: BillingDetailsFragment
) : @Composable () -> Unit {
    /**
     * Compose calls this override during composition, and only there can colorResource resolve the
     * color.
     */
    @Composable override fun invoke() {
        Text(
                text = fragment.getString(R.string.city),
                color = colorResource(R.color.warm_grey_two),
                fontWeight = FontWeight.Medium,
                fontFamily = AppFonts.regular
        )
    }
}
