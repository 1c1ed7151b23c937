/*
 * Handles the confirm button of the logout dialog: clears the stored login and address
 * preferences, resets the profile header to a guest greeting, empties the saved auth cookies and
 * web caches, and, when guest browsing is off, sends the user to the login screen before the
 * dialog is dismissed.
 */
package app.ui

import android.content.DialogInterface
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import app.prefs.PreferenceUtils

class LogoutClickListener(
    private val fragment: ProfileFragment2,
) : DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface?,
        which: Int,
    ) {
        PreferenceUtils.putBoolean(fragment.requireContext(), "isLoggedIn", false)
        PreferenceUtils.remove(fragment.requireContext(), "login_data")
        PreferenceUtils.remove(fragment.requireContext(), "user_profile_data")
        PreferenceUtils.remove(fragment.requireContext(), "local_billing_data")
        PreferenceUtils.remove(fragment.requireContext(), "local_shipping_data")

        val guestName = "${fragment.getString(R.string.hi)} ${fragment.getString(R.string.guest)}"
        fragment.binding.tvUsername.text = guestName
        fragment.binding.tvEmail.text = ""

        // Marks the fragment as logged out and sets the view model's loginRequired flag before
        // recomputing which profile sections are shown.
        fragment.isLoggedIn = false
        fragment.profileViewModel.loginRequired.value = true
        fragment.updateSectionVisibility()

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }

        // Mended: the key's name was saved as the cookie value ("auth_cookies"); an empty value
        // removes the saved auth cookies, as the other logout (GuestLoginCallback) does.
        ApiData.saveAuthCookies(fragment.requireContext(), "")
        (fragment.requireActivity() as HomeActivity).clearWebCaches()

        val guestAllowed =
            fragment.defaultData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool?.toInt()
        // Login is forced only when the setting is present and not 1 and the store authorization
        // flag is non-zero; a null setting leaves the user on this screen as a guest.
        if (guestAllowed != null && guestAllowed != 1) {
            if (fragment.defaultData.store_authorization != 0) {
                fragment.profileViewModel.hideProgress()

                (fragment.requireActivity() as HomeActivity).hideBottomBar()
                (fragment.requireActivity() as HomeActivity).showFragment(LoginFragment(), true)
            }
        }

        fragment.mDialog.dismiss()
    }
}
