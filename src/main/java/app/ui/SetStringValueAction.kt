/*
 * Callback that writes each received string into the shared state.
 */
package app.ui

import androidx.compose.runtime.MutableState

class SetStringValueAction(private val state: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(value: String) {
        state.value = value
    }
}
