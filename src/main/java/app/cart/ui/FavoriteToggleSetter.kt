/*
 * A true argument inverts both the Compose state and product.selected independently; false changes
 * nothing, so the two stay in step only if equal initially.
 */
package app.cart.ui

import androidx.compose.runtime.MutableState

class FavoriteToggleSetter(selectedState: MutableState<Boolean>, product: Product) : (Boolean) -> Unit {

    private val state = selectedState
    private val product = product

    override fun invoke(it: Boolean)  {
        if(it){
            state.value = !state.value
            product.selected = !product.selected
        }
    }
}
