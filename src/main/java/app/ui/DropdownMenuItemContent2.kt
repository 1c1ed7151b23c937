package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/** Content of a dropdown menu item that shows the given text. */
fun DropdownMenuItemContent2(text: String): @Composable RowScope.() -> Unit = {
    Text(text)
}
