/*
 * Flips a Compose Boolean state each time it is invoked.
 */
package app.ui

private class ToggleStateLambda(private val state: androidx.compose.runtime.MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        state.value = !state.value
    }
}
