package app.ui

/**
 * Passes each value through to the wrapped callback unchanged.
 */
class BooleanCallbackAdapter(private val callback: (Boolean) -> Unit) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        callback.invoke(value)
    }
}
