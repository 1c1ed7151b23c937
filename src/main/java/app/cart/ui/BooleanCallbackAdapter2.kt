/*
 * Wraps a Boolean lambda as a Function1 that forwards each call.
 */
package app.cart.ui

class BooleanCallbackAdapter2(val callback: (Boolean) -> Unit) :
    Function1<Boolean, Unit> {

    override fun invoke(value: Boolean) {
        callback(value)
    }
}
