/*
 * Shared zero-argument function that does nothing and returns Unit.
 */
package app.ui

/**
 * As an object, one instance serves every caller.
 */
object UnitResultLambda : Function0<Unit> {
    override fun invoke() = Unit
}
