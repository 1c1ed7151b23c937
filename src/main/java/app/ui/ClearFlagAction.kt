package app.ui

import r0.h1_2

/**
 * Always sets the flag to false, so repeated calls have the same effect.
 */
class ClearFlagAction(private val flag: h1_2<Boolean>) :
    () -> Unit {
    override fun invoke() {
        flag.value = false
    }
}
