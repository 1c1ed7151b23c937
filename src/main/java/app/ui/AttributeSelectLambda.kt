/*
 * Handles choosing one attribute value: when built with selected true, it stores the value in the
 * UI state and the attribute, swaps that attribute's entry in the view model's selected pairs,
 * refreshes the variation adapter, then matches variations if the selection check reports success.
 */
package app.ui

import androidx.compose.runtime.MutableState
import com.obdaria.moviesmafia.network.models.asyncDashboard.Attribute

class AttributeSelectLambda(
	private val selected: Boolean,
	private val selectedState: MutableState<String>,
	private val value: String,
	private val attribute: Attribute,
	private val owner: ProductDetailFragment
) : Function0<Unit> {
	override fun invoke() {
		if (selected) {
			selectedState.value = value
			attribute.defaultSelectedValue = value
			val foundItem: ArrayList<Pair<String, String>> = ArrayList()
			for (item in owner.viewModel.selectedPairs) {
				if (item.first == attribute.name.toString()) foundItem.add(
					item
				)
			}
			// Only the first pair with this attribute name is removed before the new pair is
			// added.
			if (foundItem.isNotEmpty()) owner.viewModel.selectedPairs.remove(
				foundItem[0]
			)
			owner.viewModel.selectedPairs.add(
				Pair(attribute.name.toString(), value)
			)
			owner.variationAdapter?.updateItems(
				owner.viewModel.product.attributes!!
			)
			val (first, _, third) = owner.viewModel.checkAttributeSelection(
				owner.requireContext()
			)
			if (first) owner.matchVariations(
				0,
				third,
				owner.viewModel.selectedList
			)
		}
	}
}
