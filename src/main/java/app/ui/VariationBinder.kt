/*
 * Binds one product variation attribute to an item view. It writes the attribute's name into the
 * label, then sets the Compose view's content to the attribute content built from the product
 * detail fragment.
 */
package app.ui

import android.view.View
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import com.obdaria.moviesmafia.network.models.asyncDashboard.Attribute
import com.obdaria.moviesmafia.R

class VariationBinder(private val f: ProductDetailFragment) : (Int, Attribute, List<Attribute>, View) -> Unit {
    override fun invoke(attributeIndex: Int, attribute: Attribute, variationOptions: List<Attribute>, view: View) {
        val label = view.findViewById<TextView>(R.id.tv_variation_label)
        val composeView = view.findViewById<ComposeView>(R.id.compose_view)
        // Int and String names both show their toString, so name 42 shows "42". A name of any
        // other type, or a null name, leaves the label empty.
        label.text = if (attribute.name is Int) {
            attribute.name.toString()
        } else if (attribute.name is String) {
            attribute.name.toString()
        } else {
            ""
        }
        composeView.setContent {
            // The content object was built but never invoked, so the options were not shown.
            AttributeContent(f, attribute)()
        }
    }
}
