package com.obvomex.baselibrary.custompost

import app.cart.ui.Product

/**
 * Opens the product through the view's listener, if one is set.
 */
class ProductClickAction(
    private val composeView: AMSProductListComposeView,
    private val product: Product?
) : () -> Unit {

    override fun invoke() {
        // Ignored when the row was built before its item loaded.
        val clicked = product ?: return
        composeView.listener?.onItemClick(clicked)
    }
}
