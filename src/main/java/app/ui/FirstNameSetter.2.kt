package app.ui

import androidx.compose.runtime.MutableState

/**
 * Writes each edit straight into the shared first-name state.
 */
class FirstNameSetter(private val firstName: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(string: String) {
        firstName.value = string
    }
}
