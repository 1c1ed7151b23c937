package app.ui

import app.theme.AppFonts
import c2.colorResource
import com.obdaria.moviesmafia.R
import dg.Function2
import k2.FontWeight
import l0.Text
import qf.Unit
import r0.Composer

    // Label: R.string.addressLin2
class AddressLine2FieldContent(
        private val fragment: BillingDetailsFragment
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        // The resource name is used as it stands. Styling matches the other field labels; the
        // string is fetched through the fragment.
        Text(
                text = fragment.getString(R.string.addressLin2),
                color = colorResource(R.color.warm_grey_two),
                fontWeight = FontWeight.r,
                fontFamily = AppFonts.regular
        )
    }
}
