package app.cart.ui

import r0.h1_2

/**
 * Assigns the same value to the Compose state and product.selected.
 */
class SelectedStateAssigner(
    val state: h1_2<Boolean>,
    val product: Product,
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        state.value = value
        product.selected = value
    }
}
