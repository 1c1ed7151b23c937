/*
 * Fills an open dropdown with one menu row per string in the list. Clicking a row writes that
 * string into both string states and sets the expanded flag to false.
 */
package app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.material.DropdownMenuItem
import kotlin.Unit
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

    // Body of the expanded dropdown: one DropdownMenuItem per option
class DropdownItemsContent(
        private val items: java.util.ArrayList<String>,
        private val valueState: MutableState<String>,
        private val expanded: MutableState<Boolean>,
        private val selectedText: MutableState<String>
) : @Composable (ColumnScope) -> Unit {
    @Composable override fun invoke(columnScope: ColumnScope) {
        for (i in items) {
            // The string is captured per row, so each click lambda sets its own item rather than a
            // shared one.
            val selectedItem = i
            // remember is keyed on the three states and this row's string, so a row keeps its
            // click lambda across recompositions and gets a new one only when a key changes.
            DropdownMenuItem(
                    onClick = remember(valueState, selectedItem, expanded, selectedText) {
                        { valueState.value = selectedItem
                            // Setting expanded to false lets the owning menu close after a pick.
                            expanded.value = false
                            selectedText.value = selectedItem
                        }
                    },
                    content = DropdownItemLambda(selectedItem)
            )
        }
    }
}
