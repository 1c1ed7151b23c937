/*
 * Flips the shared boolean state on each call, so Compose readers recompose with the new value.
 */
package app.ui

import androidx.compose.runtime.MutableState

class VisibilityToggleAction(private val visibleState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        visibleState.value = !visibleState.value
    }
}
