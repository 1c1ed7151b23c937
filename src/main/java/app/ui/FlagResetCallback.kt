/*
 * Clears hasPendingChanges on the target, whatever result it receives.
 */
package app.ui

class FlagResetCallback(private val target: ProductDetailFragment) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        target.hasPendingChanges = false
    }
}
