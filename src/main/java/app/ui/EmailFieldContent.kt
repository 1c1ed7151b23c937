/*
 * Composable lambda showing one label Text, fetched via the held fragment's getString. It is drawn
 * in warm grey with medium weight and the regular app font.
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

    // Label: R.string.email
class EmailFieldContent(
        private val fragment: BillingDetailsFragment
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        Text(
                text = fragment.getString(R.string.email),
                color = colorResource(R.color.warm_grey_two),
                fontWeight = FontWeight.Medium,
                fontFamily = AppFonts.regular
        )
    }
}
