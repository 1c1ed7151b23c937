package app.ui

import app.theme.g_2
import androidx.compose.runtime.Composable
import com.obdaria.moviesmafia.R
import k2.b0_2
import l0.m6_2

/**
 * Composable label for the last-name field, drawn with the shared font family and weight.
 */
class LastNameLabel(private val fragment: BillingDetailsFragment) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val text = fragment.getString(R.string.lname_name)
        val fontFamily = g_2.b
        val font = b0_2.r
        m6_2.b(
            text = text,
            fontWeight = font,
            fontFamily = fontFamily,
        )
    }
}
