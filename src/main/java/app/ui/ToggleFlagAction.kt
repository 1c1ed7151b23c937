/*
 * Callback that flips the shared boolean state each time it runs.
 */
package app.ui

import androidx.compose.runtime.MutableState

class ToggleFlagAction(private val flag: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        flag.value = !flag.value
    }
}
