package app.ui

import app.theme.AppFonts
import c2.colorResource
import com.obdaria.moviesmafia.R
import dg.Function2
import k2.FontWeight
import l0.Text
import qf.Unit
import r0.Composer

    // Label: R.string.email
class EmailFieldContent(
        private val fragment: BillingDetailsFragment
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        // The label text is read through the fragment on each composition, so the current locale
        // resource is used. Colour, weight and font are shared with the other field labels.
        Text(
                text = fragment.getString(R.string.email),
                color = colorResource(R.color.warm_grey_two),
                fontWeight = FontWeight.r,
                fontFamily = AppFonts.regular
        )
    }
}
