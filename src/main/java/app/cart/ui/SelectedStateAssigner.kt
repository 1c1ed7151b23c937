/*
 * Writes each received Boolean to both the Compose state and product.selected, so they always
 * match.
 */
package app.cart.ui

import androidx.compose.runtime.MutableState

class SelectedStateAssigner(
    val state: MutableState<Boolean>,
    val product: Product,
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        state.value = value
        product.selected = value
    }
}
