package app.ui

import app.theme.Fonts
import com.obdaria.moviesmafia.R

class NameTextLambda(private val host: FilterSheetFragment) : Function2<r0.j_2, Int, Unit> {
	override fun invoke(composer: r0.j_2, changed: Int) {
		// When no relevant change bits are set and the composer allows skipping, the previous
		// output is kept.
		if ((changed and 0xb) == 2 && composer.i()) {
			composer.F()
		} else {
			// Draws the localized Name label with the app font.
			l0.m6_2.b(
				host.getString(R.string.Name), null, 0L, 0L, null, k2.b0_2.r, Fonts.fontFamily, 0L, null, null,
				0L, 0, false, 0, 0, null, null, composer, 196608, 0, 130974
			)
		}
	}
}
