/*
 * Opens a new CartFragment, but only when checkInternet returns true.
 */
package app.ui

class OpenFragmentAction(private val fragment: ProfileFragment) : () -> Unit {
    override fun invoke() {
        val context = fragment.requireContext()
        if (fragment.checkInternet(context, fragment)) fragment.showFragment(CartFragment())
    }

}
