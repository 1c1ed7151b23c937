package app.ui

import androidx.compose.runtime.MutableState

    // onClick: toggles the dropdown open/closed, but only when the list has items
class ToggleDropdownAction(
        private val items: MutableState<java.util.ArrayList<String>>,
        private val expanded: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // Reads the list at click time, so items loaded later are seen. An empty list keeps the
        // menu shut.
        if (!items.value.isNullOrEmpty()) {
            expanded.value = !expanded.value
        }
    }
}
