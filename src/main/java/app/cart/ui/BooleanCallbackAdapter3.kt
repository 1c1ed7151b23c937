package app.cart.ui

/**
 * Wraps a (Boolean) -> Unit lambda as a Function1<Boolean, Unit>.
 */
class BooleanCallbackAdapter3(
    val callback: (Boolean) -> Unit
) : Function1<Boolean, Unit> {

    /**
     * Forwards the value to the wrapped lambda.
     */
    override fun invoke(value: Boolean) {
        // Forwards every value unchanged, including repeated ones, with nothing filtered or
        // cached.
        callback(value)
    }
}
