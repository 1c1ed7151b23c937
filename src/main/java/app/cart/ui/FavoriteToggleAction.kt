package app.cart.ui

import r0.h1_2

class FavoriteToggleAction(selectedState: h1_2<Boolean>, product: Product) : (Boolean) -> Unit {

    private val state = selectedState
    private val product = product

    override fun invoke(it: Boolean)  {
        // Only a true input flips both the state and the product; false changes nothing.
        if(it){
            state.value = !state.value
            product.selected = !product.selected
        }
    }
}
