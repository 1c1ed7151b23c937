/*
 * On true, flips the Compose state and product.selected independently; a false call is ignored.
 * They stay in step only if they begin equal.
 */
package app.cart.ui

import androidx.compose.runtime.MutableState

class SelectedStateToggler(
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
