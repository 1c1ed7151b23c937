package app.ui

import app.theme.AppFonts
import c2.colorResource
import com.obdaria.moviesmafia.R
import dg.Function2
import k2.FontWeight
import l0.Text
import qf.Unit
import r0.Composer

    // Label: R.string.city
class CityFieldContent(
        private val fragment: BillingDetailsFragment
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        // Uses the same grey colour, weight and font as the other field labels; the text is
        // resolved through the fragment.
        Text(
                text = fragment.getString(R.string.city),
                color = colorResource(R.color.warm_grey_two),
                fontWeight = FontWeight.r,
                fontFamily = AppFonts.regular
        )
    }
}
