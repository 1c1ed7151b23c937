package app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class StateDropdownItemsAction(
    private val items: ArrayList<String>,
    private val stateText: MutableState<String>,
    private val expanded: MutableState<Boolean>,
    private val searchText: MutableState<String>
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope) {
            // Emits one dropdown entry per item, in list order; an empty list emits no entries.
            items.forEach { item ->
                // reuse the remembered click handler unless one of its inputs changed; a new
                // handler is built when any key changed, so a click always sees the current item
                // and states.
                val onClick = remember(stateText, item, expanded, searchText) {
                    SearchStateReset(stateText, item, expanded, searchText)
                }
                DropdownMenuItem(
                    onClick = onClick,
                    content = DropdownItemLambda(item))
            }
    }
}
