/*
 * Wraps a callback as a function object that runs it on each invoke.
 */
package app.ui

class RunCallbackAction(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
