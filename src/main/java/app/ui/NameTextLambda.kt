/*
 * Composable label that shows the host fragment's Name string in medium weight with the app's font
 * family.
 */
package app.ui

import app.theme.AppFonts
import com.obdaria.moviesmafia.R
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

class NameTextLambda(private val host: NewReviewFragment) : @Composable () -> Unit {
	@Composable
	override fun invoke() {
			Text(
				host.getString(R.string.Name), fontWeight = FontWeight.Medium, fontFamily = AppFonts.fontFamily
			)
	}
}
