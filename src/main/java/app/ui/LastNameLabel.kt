/*
 * Composable label that shows the lname_name string in medium weight of the app font family. It
 * sets no color, so Text's default color applies.
 */
package app.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.obdaria.moviesmafia.R
import app.theme.AppFonts

class LastNameLabel(private val fragment: ShippingDetailsFragment) : @Composable () -> Unit {
    @Composable
    override fun invoke(){
        Text(
            text = fragment.getString(R.string.lname_name),
            fontWeight = FontWeight.Medium,
            fontFamily = AppFonts.appFontFamily
        )
    }
}
