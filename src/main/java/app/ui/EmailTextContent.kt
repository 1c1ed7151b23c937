package app.ui

import app.theme.AppFonts
import com.obdaria.moviesmafia.R
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal class EmailTextContent(private val contactFragment: EditProfileFragment) :
    @Composable () -> Unit {

    @Composable
    override fun invoke() {
            // Draws the localized email label in AppFonts.fontFamily with weight Medium; the
            // remaining arguments are left at their defaults.
            Text(
                contactFragment.getString(R.string.email),
                fontWeight = FontWeight.Medium,
                fontFamily = AppFonts.fontFamily
            )
    }

}
