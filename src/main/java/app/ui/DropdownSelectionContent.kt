package app.ui

import b0.ColumnScope
import dg.Function3
import l0.DropdownMenuItem
import qf.Unit
import r0.Composer
import r0.MutableState
import r0.remember

    // Body of the expanded dropdown: one selectable row per option in the list
class DropdownSelectionContent(
        private val items: MutableState<java.util.ArrayList<String>>,
        private val queryState: MutableState<String>,
        private val expanded: MutableState<Boolean>
) : Function3<ColumnScope, Composer?, Int, Unit> {
    override fun invoke(columnScope: ColumnScope, composer: Composer?, changed: Int) {
        // Iterates the list held at composition time; a new list in the state recomposes this
        // content.
        for (i in items.value) {
            // The remembered handler is keyed on the item, so each row writes its own string. A
            // click stores the item and closes the menu.
            DropdownMenuItem(
                    onClick = remember(queryState, i, expanded) {
                        { queryState.value = i
                            expanded.value = false
                        }
                    },
                    content = DropdownSelectionLabel(i)
            )
        }
    }
}
