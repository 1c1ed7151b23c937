package app.ui

import androidx.compose.runtime.MutableState

class StringStateSetter3(
    private val state: MutableState<String>
) : Function1<String, Unit> {
    /**
     * Assigning the value triggers recomposition of any readers.
     */
    override fun invoke(string: String) {
        state.value = string
    }
}
