/*
 * Runs the sheet's dismiss callback when invoked, and does nothing if none is set.
 */
package app.ui

class DisposeAction(
    val owner: AccountSheetFragment
) : () -> Unit {
    override fun invoke() {
        owner.dismissCallback?.onAction()
    }
}
