/*
 * Fills in the product detail screen's variation list. For each variation attribute from the view
 * model it picks a preselected value: first from the addedProductAttributes string, or, when that
 * is empty, from the product's default_attributes. In the second case it may also run
 * matchVariations. The changed attributes go to a GenericListAdapter with VariationBinder, and the
 * add-to-cart button is shown either way.
 */
package app.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.lib.kotlin.AppUtils
import app.ui2.GenericListAdapter
import app.viewmodel.ProductDetailsViewModel2
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.models.asyncDashboard.Attribute
import com.obdaria.moviesmafia.network.models.asyncDashboard.DefaultAttribute

class VariationsSetupAction(private val fragment: ProductDetailFragment) : () -> Any? {
    override fun invoke(): Any? {
        AppUtils.error(
            ProductDetailFragment::class.java.name,
            "Array of attributes is ----------------------" + (fragment.viewModel as ProductDetailsViewModel2).selectedList
        )
        // The attributes changed below are the same list given to the adapter, so the preselected
        // values show in the rows.
        val attributes = (fragment.viewModel as ProductDetailsViewModel2).getVariationAttributes()

        if (attributes.isNotEmpty()) {
            // The cast expects getVariationAttributes to return an ArrayList; any other list type
            // throws ClassCastException.
            val attribute: MutableList<Attribute> = attributes as ArrayList<Attribute>
            for (i in attribute.indices) {
                // Cleared first, so an attribute with no match ends up with an empty string.
                attribute[i].defaultSelectedValue = ""
                // A non-empty addedProductAttributes string always wins over the product's
                // default_attributes.
                if ((fragment.viewModel as ProductDetailsViewModel2).addedProductAttributes.isNotEmpty()) {
                    // Entries are "name:value" pairs separated by commas
                    val productDetailAttributes1: List<String> =
                        (fragment.viewModel as ProductDetailsViewModel2).addedProductAttributes.split(",")

                    for (j in productDetailAttributes1.indices) {
                        // For "Color:Red,Size: M" the entries are "Color:Red" and "Size: M";
                        // "Size: M" splits into "Size" and " M", and both parts are trimmed.
                        val productDetailAttribute = productDetailAttributes1.get(j).split(":")

                        // split always returns at least one part, so this holds for every entry.
                        if (productDetailAttribute.isNotEmpty()) {
                            // Names match ignoring case, so "size" in the string matches an
                            // attribute named "Size".
                            if (attribute[i].name.toString().equals(
                                    productDetailAttribute.first().trim(), true
                                )
                            ) {
                                try {
                                    // An entry without a colon has no second part; get(1) then
                                    // throws, the catch logs it and the value stays empty. A later
                                    // matching entry overwrites an earlier one.
                                    attribute[i].defaultSelectedValue = productDetailAttribute.get(1).trim()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                } else {
                    if ((fragment.viewModel as ProductDetailsViewModel2).product.default_attributes != null && (fragment.viewModel as ProductDetailsViewModel2).product.default_attributes?.isNotEmpty() == true) {
                        val filteredValues: List<DefaultAttribute> = (fragment.viewModel as ProductDetailsViewModel2).product.default_attributes!!
                        // Here the name must match exactly, case included.
                        val filteredNames: List<DefaultAttribute> = filteredValues.filter { it.name == attribute[i].name }
                        if (filteredNames.isNotEmpty()) {
                            // The option matches ignoring case, but the stored value is spelled as
                            // in the attribute's own options.
                            val filteredValues1: List<String> = attribute[i].options.filter {
                                it.equals(filteredNames.first().option, true)
                            }
                            if (filteredValues1.isNotEmpty()) {
                                attribute[i].defaultSelectedValue = filteredValues1.first()
                            }
                        }
                        // This runs once for each attribute inside the loop, after that
                        // attribute's default is set, so matchVariations can be called several
                        // times in one pass.
                        val selectedVariations = (fragment.viewModel as ProductDetailsViewModel2).checkAttributeSelection(
                            fragment.requireContext()
                        )
                        if (selectedVariations.first) {
                            fragment.matchVariations(
                                0,
                                selectedVariations.third,
                                (fragment.viewModel as ProductDetailsViewModel2).selectedList
                            )
                        }
                    }
                }
            }
            fragment.binding.rvVariations.visibility = View.VISIBLE
            fragment.variationAdapter =
                GenericListAdapter<Attribute>(
                    R.layout.layout_item_variation,
                    attributes,
                    false,
                    VariationBinder(fragment)
                )
            fragment.binding.apply {
                this.rvVariations.layoutManager = LinearLayoutManager(fragment.requireContext())
                this.rvVariations.adapter = fragment.variationAdapter
                // Nested scrolling is turned off for the variation list.
                this.rvVariations.isNestedScrollingEnabled = false
            }
        } else {
            fragment.binding.rvVariations.visibility = View.GONE
        }
        // The add-to-cart button is shown whether or not there are variations.
        fragment.binding.btnAddCart.visibility = View.VISIBLE
        return Unit
    }
}
