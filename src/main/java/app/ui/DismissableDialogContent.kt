/*
 * Composable lambda that draws the account sheet's logout content each time it is composed.
 */
package app.ui

import androidx.compose.runtime.Composable

// Re-renders the sheet's composable content.
class DismissableDialogContent(
    private val dialog: AccountSheetFragment,
    private val flags: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        dialog.logoutSheetContent()
    }
}
