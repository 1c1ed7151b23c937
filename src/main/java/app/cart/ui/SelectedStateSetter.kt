package app.cart.ui

import r0.h1_2

/**
 * Sets the Compose state and the product's selected flag to the same value so the UI and model
 * agree.
 */
class SelectedStateSetter(
    val state: h1_2<Boolean>,
    val product: Product,
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        state.value = value
        product.selected = value
    }
}
