/*
 * Composable row content that shows only the fixed text; the row scope argument is not used.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Suppress("DEPRECATION")
class DropdownMenuItemContent(
    private val text: String
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(text = text)
    }
}
