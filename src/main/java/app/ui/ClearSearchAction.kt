/*
 * Resets the search query to the given empty value and collapses the expanded state in a single
 * call.
 */
package app.ui

import androidx.compose.runtime.MutableState

class ClearSearchAction(
    private val queryState: MutableState<String>,
    private val emptyValue: String,
    private val expandedState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        queryState.value = emptyValue
        expandedState.value = false
    }
}
