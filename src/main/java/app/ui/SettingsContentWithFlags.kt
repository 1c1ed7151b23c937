/*
 * Composable that only calls the fragment's exitSheetContent whenever it composes.
 */
package app.ui

import androidx.compose.runtime.Composable

@Composable
fun SettingsContentWithFlags(myOrderFragment: AccountSheetFragment) {
    myOrderFragment.exitSheetContent()
}
