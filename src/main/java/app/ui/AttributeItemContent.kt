package app.ui

import androidx.compose.runtime.Composable
import com.obdaria.moviesmafia.network.models.asyncDashboard.Attribute

/**
 * Composable that renders one attribute through the parent fragment.
 */
class AttributeItemContent(
    private val parent: ProductDetailFragment,
    private val attribute: Attribute,
    // Change flags handed on when the content is recomposed
    private val changed: Int,
) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        parent.renderAttribute(attribute)
    }
}
