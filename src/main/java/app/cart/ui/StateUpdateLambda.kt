/*
 * Sets a Compose Boolean state and the product's selected flag to the same value on each call.
 */
package app.cart.ui

import androidx.compose.runtime.MutableState

class StateUpdateLambda(val state: MutableState<Boolean>, val product: Product) : (Boolean) -> Unit {
    override fun invoke(selected: Boolean) {
        state.value = selected
        product.selected = selected
    }
}
