/*
 * Plays a long-press haptic pulse when invoked; ProductItemContent2 uses it as the quantity
 * stepper box's click handler.
 */
package com.obvomex.baselibrary.custompost

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

class AddToCartAction(
    private val hapticFeedback: HapticFeedback
) : () -> Unit {
    override fun invoke() {
        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
    }
}
