package app.ui

import androidx.compose.runtime.MutableState

    // flips the fragment's radio selection flag and toggles the expanded state
class ToggleDropdownAction2(
        private val fragment: BillingDetailsFragment,
        private val expanded: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // Both flags are flipped on each click, so they change together from whatever values they
        // held.
        fragment.radioDefaultSelection = !fragment.radioDefaultSelection
        expanded.value = !(expanded.value)
    }
}
