package app.ui

import dg.Function1
import qf.Unit
import r0.MutableState

    // onValueChange → store raw text
class StringStateSetter2(
        private val state: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(newValue: String) {
        // Stores each edit exactly as typed, with no trimming or validation, empty text included.
        state.value = newValue
    }
}
