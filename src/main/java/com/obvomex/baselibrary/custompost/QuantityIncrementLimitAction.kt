/*
 * Raises the shared quantity by one while it is below the product's stockCount, then reports it
 * through updateCartQuantity and mirrors it in product.cartQuantity. A stockCount of -1 skips the
 * check. With stockCount 3, taps go 1→2→3, and further taps change nothing and send no update.
 */
package com.obvomex.baselibrary.custompost

import androidx.compose.runtime.MutableState
import app.cart.ui.Product

class QuantityIncrementLimitAction(
    private val product: Product,
    private val quantity: MutableState<Int?>,
    private val composeView: AMSProductListComposeView
) : () -> Unit {
    override fun invoke() {

        // -1 means no stock limit
        if (product.stockCount != -1) {
            // A null quantity counts as 0 in this comparison.
            if ((quantity.value ?: 0) < product.stockCount) {
                quantity.value = quantity.value!!.plus(1)

                composeView.updateCartQuantity(
                    product = product,
                    quantity = quantity.value!!
                )
                product.cartQuantity = quantity.value!!
            }
        } else {
            quantity.value = quantity.value!!.plus(1)

            composeView.updateCartQuantity(
                product = product,
                quantity = quantity.value!!
            )

            product.cartQuantity = quantity.value!!
        }
    }
}
