/*
 * Opens ChangePasswordFragment2 through HomeActivity only when the fragment's checkInternet check
 * returns true. Otherwise it does nothing.
 */
package app.ui

import com.obdaria.moviesmafia.ui.activities.HomeActivity

class ShowCheckoutAction(private val fragment: ProfileFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.checkInternet(fragment.requireContext(), fragment)) {
            (fragment.requireActivity() as HomeActivity).showFragment(
                ChangePasswordFragment2(),
                true
            )
        }
    }
}
