/*
 * Stores each incoming string in the MutableState, so composables that read it recompose.
 */
package app.ui

import androidx.compose.runtime.MutableState

class TextStateUpdater(private val state: MutableState<String>) : (String) -> Unit {
    override fun invoke(input: String) {
        state.value = input
    }
}
