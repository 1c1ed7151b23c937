/*
 * Callback that flips both the Compose state and the Product's selected flag on a true call, and
 * does nothing on false. Each flag is inverted on its own, so any mismatch between them remains.
 */
package com.obvomex.baselibrary.custompost

import androidx.compose.runtime.MutableState
import app.cart.ui.Product

class ToggleFlagCallbackAlt2(
    val flagState: MutableState<Boolean>,
    val flagHolder: Product
) : Function1<Boolean, Unit> {

    override fun invoke(checked: Boolean) {
        if (checked) {
            flagState.value = !flagState.value
            flagHolder.selected = !flagHolder.selected
        } else {
            return
        }
    }
}
