/*
 * Confirming an account deletion shows the profile screen's progress bar, builds the request URL,
 * profile id and authorization header from stored data, and runs a UserDeletion on the profile
 * view model's coroutine scope. Cancelling does nothing.
 */
package app.ui

import android.view.View
import androidx.lifecycle.viewModelScope
import app.callbacks.ActionHandler
import app.databinding.FragmentProfileComposeBinding
import app.viewmodel.ProfileViewModel
import app.viewmodel.UserDeletion
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.login.LoginData
import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData
import kotlinx.coroutines.launch

class DeleteAccountHandler(val fragment: ProfileFragment) : ActionHandler {
    override fun onConfirm() {
        // The ApiData companion instance is created on demand before each stored-data read, and
        // the same check repeats before getUserProfileData.
        if (ApiData.Companion.instance == null) {
            ApiData.Companion.instance = ApiData()
        }
        val loginData: LoginData? =
            ApiData.Companion.getLoginData(fragment.requireContext())
        val progressBar = (fragment.binding as FragmentProfileComposeBinding).progressBar
        progressBar.visibility = View.VISIBLE
        val viewModel: ProfileViewModel = fragment.viewModel as ProfileViewModel
        // A missing API entry anywhere in this chain yields the text "null" as the URL, not an
        // exception.
        val url: String =
            (fragment.defaultData.api_version_info?.api_ams_wc_delete_user?.apiUrl).toString()
        if (ApiData.Companion.instance == null) {
            ApiData.Companion.instance = ApiData()
        }
        val userProfileData: UserProfileData? =
            ApiData.Companion.getUserProfileData(fragment.requireContext())
        val profileId: String = userProfileData?.id.toString()
        // The header is the token type, a space, then the access token, for example "Bearer abc";
        // with no stored login both parts become the text "null".
        val authorizationToken: String =
            loginData?.token_type.toString() + " " + loginData?.access_token
        viewModel.viewModelScope.launch(
            block = { UserDeletion(viewModel, url, profileId, authorizationToken).run() }
        )
    }

    override fun onCancel() {
    }
}
