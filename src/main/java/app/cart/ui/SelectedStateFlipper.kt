package app.cart.ui

import r0.h1_2

class SelectedStateFlipper(
    val state: h1_2<Boolean>,
    val product: Product,
) : Function1<Boolean, Unit> {
    /**
     * Only a true value flips the state; false is a no-op.
     */
    override fun invoke(value: Boolean) {
        if (!value) {
            return
        }
        // Both are negated independently, so an earlier mismatch between them persists.
        state.value = !state.value
        product.selected = !product.selected
    }
}
