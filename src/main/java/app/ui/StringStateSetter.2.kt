package app.ui

import dg.Function1
import qf.Unit
import r0.MutableState

    // onValueChange → store raw text
class StringStateSetter(
        private val state: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(newValue: String) {
        // Writes every edit as given, empty text included; nothing is trimmed or checked.
        state.value = newValue
    }
}
