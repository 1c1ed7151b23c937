/*
 * Text-change callback that writes every new value straight into the held state.
 */
package app.ui

import androidx.compose.runtime.MutableState

    // onValueChange → store raw text
class StringStateSetter4(
        private val state: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(newValue: String) {
        state.value = newValue
    }
}
