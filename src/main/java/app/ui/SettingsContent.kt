/*
 * Composable that only calls the fragment's deleteSheetContent whenever it composes.
 */
package app.ui

import androidx.compose.runtime.Composable

@Composable
fun SettingsContent(f: AccountSheetFragment) {
    f.deleteSheetContent()
}
