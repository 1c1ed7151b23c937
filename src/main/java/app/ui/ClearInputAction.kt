/*
 * Callback that writes the fixed new value into one state and then sets the boolean state to
 * false.
 */
package app.ui

import androidx.compose.runtime.MutableState

class ClearInputAction(
    private val valueState: MutableState<String>,
    private val newValue: String,
    private val openState: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        valueState.value = newValue
        openState.value = false
    }
}
