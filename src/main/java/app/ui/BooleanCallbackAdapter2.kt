/*
 * Wraps a Boolean callback and passes each invoked value straight through to it.
 */
package app.ui

/**
 * Forwards each Boolean it receives unchanged to the wrapped callback.
 */
class BooleanCallbackAdapter2(private val callback: (Boolean) -> Unit) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        callback.invoke(value)
    }
}
