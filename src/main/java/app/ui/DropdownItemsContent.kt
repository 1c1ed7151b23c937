package app.ui

import b0.ColumnScope
import dg.Function3
import l0.DropdownMenuItem
import qf.Unit
import r0.Composer
import r0.MutableState
import r0.remember

    // Body of the expanded dropdown: one DropdownMenuItem per option
class DropdownItemsContent(
        private val items: java.util.ArrayList<String>,
        private val valueState: MutableState<String>,
        private val expanded: MutableState<Boolean>,
        private val selectedText: MutableState<String>
) : Function3<ColumnScope, Composer?, Int, Unit> {
    override fun invoke(columnScope: ColumnScope, composer: Composer?, changed: Int) {
        // Items appear in list order; duplicate strings give duplicate rows.
        for (i in items) {
            val selectedItem = i
            // The click handler is remembered per item and state, so it is rebuilt only when one
            // of them changes. A click sets the value and the shown text to the item and closes
            // the menu.
            DropdownMenuItem(
                    onClick = remember(valueState, selectedItem, expanded, selectedText) {
                        { valueState.value = selectedItem
                            expanded.value = false
                            selectedText.value = selectedItem
                        }
                    },
                    content = DropdownItemLabel(selectedItem)
            )
        }
    }
}
