/*
 * Puts the profile screen into a logged-out guest state when ActionHandler reports a guest login.
 * It writes the guest label into the shared name state, clears the login flag and cached user data
 * from preferences, sets flags on the fragment's view models, clears the auth cookies and web
 * caches, and may open LoginFragment. The fragment must be attached and hosted in HomeActivity,
 * because the activity casts are unchecked.
 */
package app.ui

import app.callbacks.ActionHandler
import androidx.compose.runtime.MutableState
import app.prefs.PreferenceUtils
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.ui.activities.HomeActivity

class GuestLoginCallback(
    private val userNameState: MutableState<String>,
    private val loggedInState: MutableState<Boolean>,
    private val fragment: ProfileFragment
) : ActionHandler {
    override fun onGuestLogin() {
        userNameState.value = fragment.getString(R.string.guest)
        // Each later removal drops one cached user record, so a following login starts without the
        // previous user's profile, addresses, wish list or history.
        PreferenceUtils.putBoolean(fragment.requireContext(), "isLoggedIn", false)
        PreferenceUtils.remove(fragment.requireContext(), "login_data")
        PreferenceUtils.remove(fragment.requireContext(), "user_profile_data")
        PreferenceUtils.remove(fragment.requireContext(), "local_billing_data")
        PreferenceUtils.remove(fragment.requireContext(), "local_shipping_data")
        PreferenceUtils.remove(fragment.requireContext(), "wish_list")
        PreferenceUtils.remove(fragment.requireContext(), "recently_viewed_products")
        fragment.ordersViewModel.isLoading.value = true
        fragment.authViewModel.showCouponMessage("ProfileFragmentCompose")
        fragment.accountViewModel.loginRequired.value = true
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        ApiData.saveAuthCookies(fragment.requireContext(), "")
        (fragment.requireActivity() as HomeActivity).clearWebCaches()
        val guestBrowsingAllowed =
            fragment.defaultData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool
        // Example: a setting value of 0 with store_authorization 1 hides the bottom bar and opens
        // LoginFragment; a null setting, a value of 1, or store_authorization 0 keeps the user on
        // the profile as a guest.
        if (guestBrowsingAllowed != null &&
            guestBrowsingAllowed.toInt() != 1 &&
            fragment.defaultData.store_authorization != 0
        ) {
            fragment.accountViewModel.hideProgress()
            (fragment.requireActivity() as HomeActivity).hideBottomBar()
            (fragment.requireActivity() as HomeActivity).showFragment(LoginFragment(), true)
        }
        // Set after both branches, so the profile's Compose state shows logged out whether or not
        // the login screen was opened.
        loggedInState.value = false
    }

    override fun onLoginCancelled() {

    }
}
