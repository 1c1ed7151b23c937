package app.ui

import app.theme.AppFonts
import c2.colorResource
import com.obdaria.moviesmafia.R
import dg.Function2
import k2.FontWeight
import l0.Text
import qf.Unit
import r0.Composer

    // Label: R.string.addressLine1
class AddressLine1FieldContent(
        private val fragment: BillingDetailsFragment
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        // Same styling as the other field labels. The string is resolved through the fragment each
        // time this content composes.
        Text(
                text = fragment.getString(R.string.addressLine1),
                color = colorResource(R.color.warm_grey_two),
                fontWeight = FontWeight.r,
                fontFamily = AppFonts.regular
        )
    }
}
