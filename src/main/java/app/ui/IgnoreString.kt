/*
 * Private singleton String callback whose invoke ignores its argument entirely.
 */
package app.ui

private object IgnoreString : (String) -> Unit {
    override fun invoke(p1: String) {
    }
}
