/*
 * Opens MyOrdersFragment from the profile fragment, but only when the fragment's internet check
 * passes; otherwise it does nothing.
 */
package app.ui

class NavigateToLoginAction(private val fragment: ProfileFragment) : () -> Any? {
    override fun invoke(): Any? {
        if (fragment.checkInternet(fragment.requireContext(), fragment)) {
            val myOrdersFragment = MyOrdersFragment()
            fragment.showFragment(
                myOrdersFragment
            )
        }
        return Unit
    }
}
