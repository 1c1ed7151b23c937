/*
 * Wraps a Boolean callback as a function object and passes each value on unchanged.
 */
package app.cart.ui

class BooleanCallbackAdapter(
    val callback: (Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        callback.invoke(value)
    }
}
