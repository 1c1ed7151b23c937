/*
 * Stores each new string in the given Compose state, so readers of that state recompose.
 */
package app.ui

import androidx.compose.runtime.MutableState

class SetStringStateLambda(
    val textInputState: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(string: String) {
        textInputState.value = string
    }
}
