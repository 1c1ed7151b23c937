/*
 * Callback that writes the given value into both the Compose state and product.selected, keeping
 * the two equal.
 */
package app.cart.ui

import androidx.compose.runtime.MutableState

class ToggleValueSetter(selectedState: MutableState<Boolean>, product: Product) : (Boolean) -> Unit {

    private val state = selectedState
    private val product = product

    override fun invoke(it: Boolean)  {
        state.value = it
        product.selected = it
    }
}
