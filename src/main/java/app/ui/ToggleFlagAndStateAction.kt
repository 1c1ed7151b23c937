package app.ui

import r0.h1_2

class ToggleFlagAndStateAction(private val fragment: ShippingDetailsFragment,private val flag: h1_2<Boolean>) :
    () -> Unit {
    override fun invoke() {
        // The fragment field and the flag are flipped independently, so they stay in step only if
        // they start equal.
        fragment.radioDefaultSelection = !fragment.radioDefaultSelection
        flag.value = !flag.value
    }
}
