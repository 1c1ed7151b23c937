package app.ui

// Dismisses the sheet, then notifies its dismiss callback if one is set.
class DismissCallback(
    private val dialog: AccountSheetFragment
) : Function0<Unit> {
    override fun invoke() {
        // The sheet is dismissed first; a null callback is skipped without error.
        dialog.dismiss()
        dialog.dismissCallback?.onAction()
    }
}
