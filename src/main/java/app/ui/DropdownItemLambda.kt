package app.ui

class DropdownItemLambda(private val label: String) :
	Function3<b0.t1_2, r0.j_2, Int, Unit> {
	override fun invoke(
		scope: b0.t1_2, composer: r0.j_2, changed: Int
	) {
		// Skips recomposition when the masked change bits equal 16 and skipping is allowed.
		if ((changed and 0x51) == 16 && composer.i()) {
			composer.F()
		} else {
			// Draws the label with default styling.
			l0.m6_2.b(
				label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
				0, 0, 131070
			)
		}
	}
}
