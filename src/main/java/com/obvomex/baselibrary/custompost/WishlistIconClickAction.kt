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
        // Mended: the product id was read from url, which no paging source sets; they put it in description.
        if (!isWishlisted.value) {
            composeView.addToWishlist(
                product.description!!,
                SetFlagStateCallbackAlt2(
                    isWishlisted,
                    product
                )
            )
        } else {
            composeView.removeFromWishlist(
                product.description!!,
                ToggleFlagCallbackAlt3(
                    isWishlisted,
                    product
                )
            )
        }
    }
}
