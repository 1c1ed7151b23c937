package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontWeight
import app.theme.AppFonts
import com.obdaria.moviesmafia.R
import l0.m6_2

/**
 * Draws the "old password" label text.
 */
class PasswordLabelContent(private val fragment: ChangePasswordFragment) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Skip when nothing changed since the last composition
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val label = fragment.getString(R.string.old_password)
            m6_2.b(
                label, null, 0L, 0L, null, FontWeight.r, AppFonts.fontFamily, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, composer, 196608, 0, 130974
            )
        }
    }
}
