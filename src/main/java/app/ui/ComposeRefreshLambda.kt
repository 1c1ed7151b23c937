/*
 * A composable function object whose invocation draws the given fragment's AccountSheetContent.
 */
package app.ui

import androidx.compose.runtime.Composable

class ComposeRefreshLambda(val fragment: AccountSheetFragment, val changed: Int) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        fragment.AccountSheetContent()
    }
}
