package com.obvomex.baselibrary.custompost

import androidx.compose.runtime.MutableState
import app.cart.ui.Product

/**
 * Same decision as the box-level toggle, paired with different callback classes.
 */
class WishlistIconClickAction(
    private val isWishlisted: MutableState<Boolean>,
    private val product: Product,
    private val composeView: AMSProductListComposeView
) : () -> Unit {
    override fun invoke() {
        if (!isWishlisted.value) {
            composeView.addToWishlist(
                product.url!!,
                SetFlagStateCallbackAlt2(
                    isWishlisted,
                    product
                )
            )
        } else {
            composeView.removeFromWishlist(
                product.url!!,
                ToggleFlagCallbackAlt3(
                    isWishlisted,
                    product
                )
            )
        }
    }
}
