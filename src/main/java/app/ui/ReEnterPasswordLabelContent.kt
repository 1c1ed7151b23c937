/*
 * Composable lambda supplying the re-enter new password label, read from string resources through
 * the password fragment and drawn in medium weight with the app font family.
 */
package app.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.obdaria.moviesmafia.R
import app.theme.AppFonts.appFontFamily

// Label text for the re-enter new password field.
class ReEnterPasswordLabelContent(
    private val fragment: PasswordFragment
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // getString throws if the fragment has no context.
        val labelText = fragment.getString(R.string.re_enter_new_password)
        val labelFontFamily = appFontFamily
        val labelFontWeight = FontWeight.Medium

        Text(
            text = labelText,
            fontWeight = labelFontWeight,
            fontFamily = labelFontFamily
        )
    }
}
