package app.ui

private class DismissLambda(private val dialog: ActionController) : Function0<Unit> {
    override fun invoke() {
        // The dialog is dismissed before the optional callback runs, so the callback sees it
        // already closed.
        dialog.dismiss()
        dialog.dismissCallback?.handle()
    }
}
