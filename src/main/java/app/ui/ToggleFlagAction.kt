package app.ui

import r0.h1_2

/**
 * Flips the shared boolean state on each call, so two calls restore the original value.
 */
class ToggleFlagAction(private val flag: h1_2<Boolean>) :
    () -> Unit {
    override fun invoke() {
        flag.value = !flag.value
    }
}
