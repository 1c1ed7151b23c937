/*
 * Text-change callback that copies every new value, empty ones included, into the held state
 * unfiltered.
 */
package app.ui

import kotlin.Function1
import kotlin.Unit
import androidx.compose.runtime.MutableState

    // onValueChange → store raw text
class EmailValueSetter(
        private val state: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(newValue: String) {
        state.value = newValue
    }
}
