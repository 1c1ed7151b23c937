/*
 * Opens an AddressFragment through the hosting HomeActivity, but only when the profile fragment's
 * internet check passes; otherwise nothing happens.
 */
package app.ui

import com.obdaria.moviesmafia.ui.activities.HomeActivity

class ShowFragmentAction(private val fragment: ProfileFragment) : () -> Unit {
    override fun invoke() {
        val context = fragment.requireContext()
        if (fragment.checkInternet(context, fragment)) {
            (fragment.requireActivity() as HomeActivity).showFragment(
                AddressFragment(),
                true
            )
        }
    }
}
