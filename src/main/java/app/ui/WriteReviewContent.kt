/*
 * Composable content that renders the writeareview string in bold with the app font. The string is
 * read through the fragment, so the fragment must be attached when this runs.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight
import app.theme.AppFonts
import com.obdaria.moviesmafia.R

class WriteReviewContent(private val fragment: NewReviewFragment) :
    @Composable() () -> Unit {
    @Composable
    override operator fun invoke() {
        Text(
            text = fragment.getString(R.string.writeareview),
            fontWeight = FontWeight.Bold,
            fontFamily = AppFonts.fontFamily
        )
    }

}
