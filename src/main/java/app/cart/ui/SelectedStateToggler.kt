package app.cart.ui

import r0.h1_2

class SelectedStateToggler(
    val state: h1_2<Boolean>,
    val product: Product,
) : Function1<Boolean, Unit> {
    /**
     * Ignores false; on true, flips both the Compose state and product.selected.
     */
    override fun invoke(value: Boolean) {
        if (!value) {
            return
        }
        // Each side is negated on its own, so they stay equal only if they were equal before.
        state.value = !state.value
        product.selected = !product.selected
    }
}
