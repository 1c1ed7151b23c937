/*
 * Writes any number into the integer state; toInt truncates fractions, so 2.7 becomes 2.
 */
package app.ui

import androidx.compose.runtime.MutableState

class IntStateSetter(
    private val state: MutableState<Int>
) : (Number) -> Unit{
    override fun invoke(value: Number) {
        state.value = value.toInt()
    }
}
