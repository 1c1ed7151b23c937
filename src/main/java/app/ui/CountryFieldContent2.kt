package app.ui

import app.theme.AppFonts
import c2.colorResource
import com.obdaria.moviesmafia.R
import dg.Function2
import k2.FontWeight
import l0.Text
import qf.Unit
import r0.Composer

    // Label: R.string.country
class CountryFieldContent2(
        private val fragment: BillingDetailsFragment
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        // Styled like the other field labels. The label string is looked up through the fragment
        // whenever this content composes.
        Text(
                text = fragment.getString(R.string.country),
                color = colorResource(R.color.warm_grey_two),
                fontWeight = FontWeight.r,
                fontFamily = AppFonts.regular
        )
    }
}
