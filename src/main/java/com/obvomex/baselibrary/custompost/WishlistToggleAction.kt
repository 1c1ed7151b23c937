package com.obvomex.baselibrary.custompost

import androidx.compose.runtime.MutableState
import app.cart.ui.Product

/**
 * Adds or removes the product by its URL depending on the local flag; the callback updates the
 * flag when the call finishes.
 */
class WishlistToggleAction(
    private val isWishlisted: MutableState<Boolean>,
    private val product: Product,
    private val composeView: AMSProductListComposeView
) : () -> Unit {
    override fun invoke() {
        // Mended: the product id was read from url, which no paging source sets; they put it in description.
        if (!isWishlisted.value) {
            composeView.addToWishlist(
                product.description!!,
                SetFlagStateCallbackAlt(
                    isWishlisted,
                    product
                )
            )
        } else {
            composeView.removeFromWishlist(
                product.description!!,
                ToggleFlagCallbackAlt2(
                    isWishlisted,
                    product
                )
            )
        }
    }
}
