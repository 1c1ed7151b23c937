package app.ui

import app.theme.g_2
import androidx.compose.runtime.Composable
import com.obdaria.moviesmafia.R
import k2.b0_2
import l0.m6_2

/**
 * Composable label for the email field in the review form, using the shared font styling.
 */
class EmailLabel(private val fragment: NewReviewFragment) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val text = fragment.getString(R.string.email)
        val fontFamily = g_2.b
        val font = b0_2.r
        m6_2.b(
            text = text,
            fontWeight = font,
            fontFamily = fontFamily,
        )
    }
}
