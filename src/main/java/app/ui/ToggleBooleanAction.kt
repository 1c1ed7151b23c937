/*
 * Each call flips the Compose state, recomposing anything that reads it.
 */
package app.ui

import androidx.compose.runtime.MutableState

class ToggleBooleanAction(
    private val state: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        state.value = !state.value
    }
}
