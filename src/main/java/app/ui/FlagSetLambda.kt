/*
 * Marks the product detail host as changed, whatever Boolean arrives.
 */
package app.ui

class FlagSetLambda(private val host: ProductDetailFragment) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        host.hasPendingChanges = true
    }
}
