package app.ui

import androidx.compose.runtime.MutableState

/**
 * Writes each edit straight into the shared last-name state.
 */
class LastNameSetter(private val lastName: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(string: String) {
        lastName.value = string
    }
}
