package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class SearchBarContent(
    val query: MutableState<String>,
    val visibleState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // The sheet is composed only while the query holds text; an empty query removes it from
        // composition entirely.
        if (query.value.isNotEmpty()) {
            // Keyed on the state object, so the listener is rebuilt only when a different state
            // instance is passed.
            val dismissListener = remember(visibleState) {
                ToggleStateListener(visibleState)
            }
            ModalSheet.Show(
                onDismiss = dismissListener
            ) {
                SuggestionsContent(visibleState)
            }
        }
    }
}
