/*
 * When the fragment's internet check passes, opens SettingsFragment in the hosting activity, which
 * must be a HomeActivity or the cast throws.
 */
package app.ui

import com.obdaria.moviesmafia.ui.activities.HomeActivity

class OpenHomeFragmentAction(
    private val fragment: ProfileFragment
) : Function0<Unit> {
    override fun invoke() {
        if (fragment.checkInternet(fragment.requireContext(), fragment)) {
            val homeActivity = fragment.requireActivity() as HomeActivity
            homeActivity.showFragment(SettingsFragment(), true)
        }
    }
}
