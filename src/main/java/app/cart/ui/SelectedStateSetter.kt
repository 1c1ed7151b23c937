/*
 * Sets both the Compose state and product.selected to each received value, so the two always
 * match.
 */
package app.cart.ui

import androidx.compose.runtime.MutableState

class SelectedStateSetter(
    val state: MutableState<Boolean>,
    val product: Product,
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        state.value = value
        product.selected = value
    }
}
