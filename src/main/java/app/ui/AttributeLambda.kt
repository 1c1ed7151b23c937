package app.ui

import com.obdaria.moviesmafia.network.models.asyncDashboard.Attribute

/**
 * Re-invokes attribute rendering with the stored flags, forcing bit 0x1 on.
 */
class AttributeLambda(
	private val host: ProductDetailFragment,
	private val attributes: List<Attribute>,
	private val flags: Int
) : Function2<r0.j_2, Int, Unit> {
	override fun invoke(composer: r0.j_2, changed: Int) {
		ProductDetailFragment.renderAttributes(
			host,
			attributes,
			composer,
			flags or 0x1
		)
	}
}
