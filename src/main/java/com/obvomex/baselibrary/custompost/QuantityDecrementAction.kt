/*
 * Lowers the shared quantity by one, never below 0. It then sends the result to updateCartQuantity
 * and stores it in product.cartQuantity. At 0, a tap still reports 0 again.
 */
package com.obvomex.baselibrary.custompost

import androidx.compose.runtime.MutableState
import app.cart.ui.Product

class QuantityDecrementAction(
    private val quantity: MutableState<Int?>,
    private val product: Product,
    private val composeView: AMSProductListComposeView
) : () -> Unit {
    override fun invoke() {

        if (quantity.value!! > 0) {
            quantity.value = quantity.value!! - 1
        }

        composeView.updateCartQuantity(
            product = product,
            quantity = quantity.value!!
        )

        product.cartQuantity = quantity.value!!
    }
}
