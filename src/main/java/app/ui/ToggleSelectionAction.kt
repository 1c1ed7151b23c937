package app.ui

import androidx.compose.runtime.MutableState

    // onClick: toggles the dropdown open/closed, but only when the list has items
class ToggleSelectionAction(
        private val items: java.util.ArrayList<String>,
        private val expanded: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // With an empty list a click does nothing, so an empty menu can never open.
        if (!items.isNullOrEmpty()) {
            expanded.value = !expanded.value
        }
    }
}
