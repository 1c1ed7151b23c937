/*
 * Dismisses the sheet, then runs its dismissCallback action if set.
 */
package app.ui

class DismissAction(private val dialog: AccountSheetFragment) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        dialog.dismissCallback?.onAction()
    }
}
