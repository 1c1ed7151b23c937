/*
 * Closes the account sheet, then runs its dismiss callback if one is set.
 */
package app.ui

class DismissDialogAction(private val dialog: AccountSheetFragment) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        dialog.dismissCallback?.onAction()
    }
}
