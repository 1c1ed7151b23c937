package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchFieldContent(queryState: MutableState<String>, isVisibleState: MutableState<Boolean>) {
    // The sheet appears only for a non-empty query; remember keyed on the state reuses one toggle
    // action per state.
    if (queryState.value.isNotEmpty()) {
        val toggleVisibilityAction = remember(isVisibleState) { ToggleBooleanAction(isVisibleState) }
        ModalBottomSheet(
            onDismissRequest = { queryState.value = "" },
            content = { PasswordVisibilityIcon2(isVisibleState) }
        )
    }
}
