/*
 * Handles the add button: raises the shared quantity by one, plays a long-press haptic, sends the
 * new count to updateCartQuantity and copies it into product.cartQuantity. There is no stock
 * check, so from 0 a tap always yields 1.
 */
package com.obvomex.baselibrary.custompost

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import app.cart.ui.Product

class QuantityIncrementAction(
    private val quantity: MutableState<Int?>,
    private val hapticFeedback: HapticFeedback,
    private val product: Product,
    private val composeView: AMSProductListComposeView
) : () -> Unit {
    override fun invoke() {
        quantity.value = quantity.value!! + 1
        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        composeView.updateCartQuantity(
            product = product,
            quantity = quantity.value!!
        )

        product.cartQuantity = quantity.value!!
    }
}
