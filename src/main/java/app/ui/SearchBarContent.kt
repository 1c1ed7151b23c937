package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class SearchBarContent(
    val query: MutableState<String>,
    val visibleState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // The same suggestions sheet as SearchFieldContent, shown only while the query holds text.
        SearchFieldContent(query, visibleState)
    }
}
