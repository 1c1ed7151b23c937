/*
 * Wraps a no-argument action as a function object that simply runs it when invoked.
 */
package app.ui

class CallbackAdapter(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
