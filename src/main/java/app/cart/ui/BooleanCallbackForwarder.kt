/*
 * Adapts a Boolean lambda to Function1, passing every value straight through.
 */
package app.cart.ui

class BooleanCallbackForwarder(val callback: (Boolean) -> Unit) :
    Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        callback(value)
    }
}
