/*
 * Fills a dropdown menu with one item per string in the shared list state, each showing that
 * string and handling clicks through ClearInputAction with the shared text and expanded states.
 */
package app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class StateDropdownItemsCallback(
    private val items: MutableState<ArrayList<String>>,
    private val stateText: MutableState<String>,
    private val expanded: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope) {
            // Reading items.value here subscribes this scope to the list state, and an empty list
            // emits no items.
            items.value.forEach { currentItem ->
                // reuse the remembered click handler unless one of its inputs changed, so a
                // click always sees the current item.
                val onClick = remember(stateText, currentItem, expanded) {
                    ClearInputAction(stateText, currentItem, expanded)
                }
                DropdownMenuItem(
                    onClick = onClick,
                    content = { DropdownMenuItemContent(currentItem)(this) }
                )
            }
    }
}
