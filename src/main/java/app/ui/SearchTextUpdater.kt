/*
 * Writes each new search text into the state, which recomposes the composables that read it.
 */
package app.ui

import androidx.compose.runtime.MutableState

class SearchTextUpdater(private val textState: MutableState<String>) : (String) -> Unit {
    override fun invoke(string: String) {
        textState.value = string
    }
}
