/*
 * Binds one Attribute to its ProductDetailFragment as a composable that renders it through the
 * fragment.
 */
package app.ui

import androidx.compose.runtime.Composable
import com.obdaria.moviesmafia.network.models.asyncDashboard.Attribute

class AttributeContent(
    val owner: ProductDetailFragment,
    val attribute: Attribute
) {
    @Composable
    operator fun invoke() {
        owner.renderAttribute(attribute)
    }
}
