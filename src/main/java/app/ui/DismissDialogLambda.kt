/*
 * Closes the account sheet, then calls its dismissCallback when one is set.
 */
package app.ui

class DismissDialogLambda(
    val accountsDialog: AccountSheetFragment
) : Function0<Unit> {
    override fun invoke() {
        accountsDialog.dismiss()
        accountsDialog.dismissCallback?.onAction()
    }
}
