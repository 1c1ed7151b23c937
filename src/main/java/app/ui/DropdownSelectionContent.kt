/*
 * Draws one dropdown row for each string in a state-held list. Picking a row copies its string
 * into the query state and sets expanded to false.
 */
package app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.material.DropdownMenuItem
import kotlin.Unit
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

    // Body of the expanded dropdown: one selectable row per option in the list
class DropdownSelectionContent(
        private val items: MutableState<java.util.ArrayList<String>>,
        private val queryState: MutableState<String>,
        private val expanded: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {
    @Composable override fun invoke(columnScope: ColumnScope) {
        // Reading items.value during composition subscribes this content to that state, so
        // assigning a new list redraws the rows. An empty list draws no rows.
        for (i in items.value) {
            // The click lambda is remembered per row, keyed on both states and the row's string.
            DropdownMenuItem(
                    onClick = remember(queryState, i, expanded) {
                        { queryState.value = i
                            expanded.value = false
                        }
                    },
                    content = DropdownItemLambda(i)
            )
        }
    }
}
