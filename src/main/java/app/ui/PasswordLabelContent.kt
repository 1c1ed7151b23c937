/*
 * A composable function object that renders its label in medium weight with the app font family.
 */
package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontWeight
import app.theme.AppFonts
import com.obdaria.moviesmafia.R
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Draws the "old password" label text.
 */
class PasswordLabelContent(private val fragment: PasswordFragment) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
            // Resolved from the fragment on each composition, so the fragment must be attached or
            // getString throws.
            val label = fragment.getString(R.string.old_password)
            Text(label, fontWeight = FontWeight.Medium, fontFamily = AppFonts.fontFamily)
    }
}
