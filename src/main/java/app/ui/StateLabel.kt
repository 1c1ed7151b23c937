package app.ui

import app.theme.AppFonts
import c2.b_2
import com.obdaria.moviesmafia.R
import k2.b0_2
import l0.m6_2
import r0.j_2

class StateLabel(private val fragment: ShippingDetailsFragment) :
    (j_2, Int) -> Unit {
    override fun invoke(composer: j_2, changed: Int) {
        // Skips the body only when the changed bits mark the inputs unchanged and the composer
        // allows skipping; otherwise it redraws the state label.
        if ((changed and 0xB) != 2 || !composer.i()) {
            val state = fragment.getString(R.string.state)
            val theme = AppFonts.fontFamily
            val headerTextStyle = b0_2.r
            val colorProvider = b_2.a(R.color.warm_grey_two, composer)
            m6_2.b(state, null, colorProvider, 0, null, headerTextStyle, theme, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 196608, 0, 130970)
        } else {
            // Nothing is emitted here; the composer keeps the previously rendered label.
            composer.F()
        }
    }
}
