package app.ui

import dg.Function0
import qf.Unit
import r0.MutableState

    // resets the expanded flag to false, collapsing the dropdown
class ResetBooleanStateAction(
        private val state: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // Sets false rather than toggling, so repeated dismiss calls leave the menu closed.
        state.value = false
    }
}
