/*
 * On each change signal, reloads the stored user profile into a Compose state and derives the
 * display name from it. The Boolean value itself is not read.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Observer
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData

class UserProfileObserver2(
    private val userProfileState: MutableState<UserProfileData?>,
    private val nameState: MutableState<String>,
    private val fragment: ProfileFragment
) : Observer<Boolean> {
    override fun onChanged(isSuccess: Boolean) {
        if(ApiData.instance == null) ApiData.instance = ApiData()
        userProfileState.value = ApiData.getUserProfileData(fragment.requireContext())
        // The name falls back in order: the guest string when no profile is stored, then the
        // profile's name when both first and last names are null or empty, otherwise first and
        // last names joined by a space, e.g. "Ann" and "Lee" give "Ann Lee".
        nameState.value = if(userProfileState.value == null) fragment.getString(R.string.guest) else
            if(userProfileState.value!!.first_name.isNullOrEmpty() && userProfileState.value!!.last_name.isNullOrEmpty())
                userProfileState.value?.name ?: ""
            else {
                "${userProfileState.value?.first_name} ${userProfileState.value?.last_name}"
            }
    }
}
