/*
 * A no-argument action that does nothing, for places that require a callback.
 */
package app.ui

object EmptyUnitAction : () -> Unit {
    override fun invoke() {
    }
}
