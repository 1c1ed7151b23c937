/*
 * Resets a form: sets the value state to the given new value, clears the flag to false and empties
 * the text.
 */
package app.ui

import androidx.compose.runtime.MutableState

class ResetFieldsAction(
    val valueState: MutableState<String>,
    val newValue: String,
    val flagState: MutableState<Boolean>,
    val textState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        valueState.value = newValue
        flagState.value = false
        textState.value = ""
    }
}
