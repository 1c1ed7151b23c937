package app.ui

import androidx.compose.runtime.MutableState

/**
 * Function object that writes each received string into the wrapped Compose state.
 */
class StringStateSetter(private val state: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(string: String) { state.value = string }
}
