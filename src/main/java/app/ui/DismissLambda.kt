/*
 * Dismisses the sheet first, then runs dismissCallback if one is set.
 */
package app.ui

private class DismissLambda(private val dialog: AccountSheetFragment) : Function0<Unit> {
    override fun invoke() {
        dialog.dismiss()
        dialog.dismissCallback?.onAction()
    }
}
