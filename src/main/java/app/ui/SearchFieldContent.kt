package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import components.ModalSheet

@Composable
fun SearchFieldContent(queryState: MutableState<String>, isVisibleState: MutableState<Boolean>) {
    // The sheet appears only for a non-empty query; remember keyed on the state reuses one dismiss
    // action per state.
    if (queryState.value.isNotEmpty()) {
        val toggleVisibilityAction = remember(isVisibleState) { ToggleBooleanAction(isVisibleState) }
        ModalSheet(
            onDismiss = toggleVisibilityAction,
            content = { PasswordVisibilityIcon2(isVisibleState) }
        )
    }
}
