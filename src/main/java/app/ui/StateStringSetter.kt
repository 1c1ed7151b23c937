/*
 * Writes each received string into the state, so composables that read it recompose.
 */
package app.ui

import androidx.compose.runtime.MutableState

class StateStringSetter(
    val state: MutableState<String>
) : (String) -> Unit {
    override fun invoke(string: String) {
        state.value = string
    }
}
