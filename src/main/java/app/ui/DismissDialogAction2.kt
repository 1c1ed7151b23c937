/*
 * Closes the sheet, then reports a cancel to its dismiss callback, if set.
 */
package app.ui

class DismissDialogAction2(private val dialog: AccountSheetFragment) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        dialog.dismissCallback?.onCancel()
    }
}
