/*
 * Shows a password-visibility icon button only while the watched text is non-empty; tapping it
 * runs a toggle action bound to the shared visibility state.
 */
package app.ui

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class ConditionalButtonLambda(
    private val textState: MutableState<String>,
    private val visibleState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        if (textState.value.length > 0) {
            // Keyed on visibleState, so the click handler is rebuilt only when that state object
            // changes.
            val onClick = remember(visibleState) { VisibilityToggleAction(visibleState) }
            IconButton(
                onClick = onClick,
                content = { PasswordVisibilityIcon(visibleState) },
            )
        }
    }
}
