/*
 * Flips the fragment's radioDefaultSelection and the shared flag together, so both invert on each
 * call.
 */
package app.ui

import androidx.compose.runtime.MutableState

class ToggleFlagAndStateAction(private val fragment: ShippingDetailsFragment,private val flag: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        fragment.radioDefaultSelection = !fragment.radioDefaultSelection
        flag.value = !flag.value
    }
}
