/*
 * Callback that sets the shared flag to false, and repeated calls leave it false.
 */
package app.ui

import androidx.compose.runtime.MutableState

class ResetFlagAction(private val flag: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        flag.value = false
    }
}
