package app.ui

import com.obdaria.moviesmafia.ui.activities.HomeActivity

/**
 * Opens the address list only when the access check passes; otherwise the tap does nothing.
 */
class ShowFragmentAction(private val fragment: AccountFragment) : () -> Unit {
    override fun invoke() {
        val context = fragment.requireContext()
        if (fragment.isAccessAllowed(context, fragment)) {
            (fragment.requireActivity() as HomeActivity).showFragment(
                AddressListFragment(),
                true
            )
        }
    }
}
