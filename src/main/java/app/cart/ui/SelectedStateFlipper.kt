/*
 * On true, inverts the Compose state and product.selected separately; on false, does nothing. Both
 * stay equal only if they started equal.
 */
package app.cart.ui

import androidx.compose.runtime.MutableState

class SelectedStateFlipper(
    val state: MutableState<Boolean>,
    val product: Product,
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        if (!value) {
            return
        }
        state.value = !state.value
        product.selected = !product.selected
    }
}
