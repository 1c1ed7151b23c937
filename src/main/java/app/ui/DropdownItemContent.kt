/*
 * Renders the fixed label as a single Text inside the row scope it is given.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class DropdownItemContent(private val label: String) {
    @Composable
    fun invoke(scope: RowScope) {
        Text(text = label)
    }
}
