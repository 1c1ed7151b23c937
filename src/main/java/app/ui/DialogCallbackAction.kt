/*
 * Forwards a confirm to the sheet's dismiss callback, if one is set.
 */
package app.ui

class DialogCallbackAction(private val dialog: AccountSheetFragment) : () -> Unit {
    override fun invoke() {
        dialog.dismissCallback?.onConfirm()
    }
}
