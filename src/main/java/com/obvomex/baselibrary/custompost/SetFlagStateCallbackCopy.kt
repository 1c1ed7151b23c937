/*
 * Callback that writes the checked value into both the Compose state and the Product's selected
 * flag, so the two match.
 */
package com.obvomex.baselibrary.custompost

import androidx.compose.runtime.MutableState
import app.cart.ui.Product

class SetFlagStateCallbackCopy(
    val flagState: MutableState<Boolean>,
    val flagHolder: Product
) : Function1<Boolean, Unit> {

    override fun invoke(checked: Boolean) {
        flagState.value = checked
        flagHolder.selected = checked
    }
}
