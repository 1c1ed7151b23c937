/*
 * Callback that writes each new string into the email state.
 */
package app.ui

import androidx.compose.runtime.MutableState

class EmailSetter(private val email: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(string: String) {
        email.value = string
    }
}
