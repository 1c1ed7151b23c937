/*
 * Only a true argument acts: it inverts the Compose state and product.selected separately, so they
 * stay equal only if they start equal.
 */
package app.cart.ui

import androidx.compose.runtime.MutableState

class FavoriteToggleAction(selectedState: MutableState<Boolean>, product: Product) : (Boolean) -> Unit {

    private val state = selectedState
    private val product = product

    override fun invoke(it: Boolean)  {
        if(it){
            state.value = !state.value
            product.selected = !product.selected
        }
    }
}
