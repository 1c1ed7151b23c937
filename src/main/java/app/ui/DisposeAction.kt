package app.ui

class DisposeAction(
    val owner: ActionController
) : () -> Unit {
    override fun invoke() {
        // Does nothing when no handler is set, so calling it twice is harmless.
        owner.actionHandler?.dispose()
    }
}
