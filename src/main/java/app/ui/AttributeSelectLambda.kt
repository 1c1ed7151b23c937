package app.ui

import com.obdaria.moviesmafia.network.models.asyncDashboard.Attribute

class AttributeSelectLambda(
	private val selected: Boolean,
	private val selectedState: r0.h1_2<String>,
	private val value: String,
	private val attribute: Attribute,
	private val owner: ProductDetailFragment
) : Function0<Unit> {
	/**
	 * Nothing happens unless the option was selectable.
	 */
	override fun invoke() {
		if (selected) {
			selectedState.value = value
			attribute.defaultSelectedValue = value
			val foundItem: ArrayList<Pair<String, String>> = ArrayList()
			// Only the first pair found for this attribute name is removed, then the new pair is
			// added, so each attribute keeps one chosen value if the list held at most one per
			// name.
			for (item in ProductDetailFragment.getViewModel(owner).selectedPairs) {
				if (item.first == attribute.name.toString()) foundItem.add(
					item
				)
			}
			if (foundItem.isNotEmpty()) ProductDetailFragment.getViewModel(owner).selectedPairs.remove(
				foundItem[0]
			)
			ProductDetailFragment.getViewModel(owner).selectedPairs.add(
				Pair(attribute.name.toString(), value)
			)
			// The attribute list is refreshed to show the new default selection.
			owner.attributeAdapter?.updateItems(
				ProductDetailFragment.getViewModel(owner).product.attributes!!
			)
			val (first, _, third) = ProductDetailFragment.getViewModel(owner).checkAttributeSelection(
				owner.requireContext()
			)
			// A variation is looked up only when the selection check reports success.
			if (first) owner.matchVariations(
				0,
				third,
				ProductDetailFragment.getViewModel(owner).selectedList
			)
		}
	}
}
