/*
 * Wraps a composable call that has the host fragment render the given attribute list each time
 * this content is composed.
 */
package app.ui

import androidx.compose.runtime.Composable
import com.obdaria.moviesmafia.network.models.asyncDashboard.Attribute

class AttributeLambda(
	private val host: ProductDetailFragment,
	private val attributes: List<Attribute>,
	private val flags: Int
) : @Composable () -> Unit {
	@Composable
	override fun invoke() {
		host.renderAttributes(
			attributes
		)
	}
}
