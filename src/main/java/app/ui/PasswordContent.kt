/*
 * Composable that shows the new-password string resource as medium-weight text in the app font
 * family.
 */
package app.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.obdaria.moviesmafia.R
import app.theme.AppFonts

@Composable
fun PasswordContent(f: PasswordFragment) {
    Text(
        text = f.getString(R.string.new_password),
        fontWeight = FontWeight.Medium,
        fontFamily = AppFonts.fontFamily
    )
}
