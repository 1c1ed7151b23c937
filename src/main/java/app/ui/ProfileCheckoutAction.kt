/*
 * Handles the profile action once the fragment's internet check passes. A logged-in user is taken
 * to EditProfileFragment, with their name and email passed as arguments. A logged-out user is
 * taken to LoginFragment only when store_authorization is non-zero.
 */
package app.ui

import android.os.Bundle
import androidx.compose.runtime.MutableState
import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData

class ProfileCheckoutAction(private val isLoggedIn: MutableState<Boolean>, private val userProfile: MutableState<UserProfileData?>, private val fragment: ProfileFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.checkInternet(fragment.requireContext(), fragment)) {
            if (isLoggedIn.value) {
                val bundle = Bundle()
                // Missing first and last names become empty strings. The email, however, is stored
                // as null when the profile or the email is absent.
                bundle.putString("first_name", userProfile.value?.first_name ?: "")
                bundle.putString("last_name", userProfile.value?.last_name ?: "")
                bundle.putString("email", userProfile.value?.email)
                val resFragment = EditProfileFragment()
                resFragment.arguments = bundle
                fragment.openFragment(resFragment)
            } else {
                val defaultData = fragment.defaultData
                // When store_authorization is 0, a logged-out tap does nothing further and the
                // progress indicator stays as it is.
                if (defaultData.store_authorization != 0) {
                    fragment.accountViewModel.hideProgress()
                    fragment.openFragment(LoginFragment())
                }
            }
        }
    }
}
