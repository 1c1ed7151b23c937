package app.ui

import app.theme.g_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.obdaria.moviesmafia.R
import k2.b0_2
import l0.m6_2

/**
 * Label for the company field, set in a grey colour resource unlike the other billing labels.
 */
class CompanyLabel(private val fragment: BillingDetailsFragment) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val text = fragment.getString(R.string.companyOption)
        val fontFamily = g_2.b
        val font = b0_2.r
        val color = colorResource(R.color.warm_grey_two)
        m6_2.b(
            text = text,
            color = color,
            fontWeight = font,
            fontFamily = fontFamily,
        )
    }
}
