/*
 * Reacts to login results: on a Success resource it stores the response, serialized to JSON by
 * Gson, as auth cookies, creating ApiData first if needed, and then starts a user profile fetch in
 * the view model scope.
 */
package app.ui

import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.viewmodel.UserProfileCoroutine
import com.google.gson.Gson
import com.obdaria.moviesmafia.network.ApiData
import app.network.Resource
import kotlinx.coroutines.launch

class LoginStateObserver(
    private val fragment: LoginFragment,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val resource = value as Resource<*>?
        if (resource != null) {
            when (resource) {
                is Resource.Success -> {

                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }

                    ApiData.saveAuthCookies(
                        fragment.requireContext(), Gson().toJson(resource.value)
                    )


                }
                else -> Unit
            }

            // Runs for every non-null resource, not only Success, with the fragment's loginData
            // token and the profile URL from defaultData; the !! throws if that URL is absent.
            fragment.viewModel.viewModelScope.launch {
                UserProfileCoroutine(
                    fragment.viewModel,
                    fragment.defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
                    // Authorization value: "<token_type> <access_token>"
                    "${fragment.loginData.token_type} ${fragment.loginData.access_token}"
                )
            }
        }
    }

}
