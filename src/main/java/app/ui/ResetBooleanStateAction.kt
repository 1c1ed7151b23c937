package app.ui

import kotlin.Function0
import kotlin.Unit
import androidx.compose.runtime.MutableState

    // resets the expanded flag to false, collapsing the dropdown
class ResetBooleanStateAction(
        private val state: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // Sets false rather than toggling, so repeated dismiss calls leave the menu closed.
        state.value = false
    }
}
