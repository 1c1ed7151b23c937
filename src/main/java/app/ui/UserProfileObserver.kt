/*
 * On each login-state change, it reloads the stored user profile into Compose state and does not
 * use the emitted value. With no stored profile, the name becomes the guest string and logged-in
 * becomes false. Otherwise the name is first plus last name, or name when both are null or empty,
 * and logged-in becomes true.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Observer
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData

class UserProfileObserver(val userData: MutableState<UserProfileData?>, val fragment: ProfileFragment, val nameState: MutableState<String>, val loggedInState: MutableState<Boolean>) : Observer<Boolean?> {
    override fun onChanged(isLoggedIn: Boolean?) {
        if (null == ApiData.instance) {
            ApiData.instance = ApiData()
        }
        userData.value = ApiData.getUserProfileData(fragment.requireContext())
        if (userData.value == null) {
            nameState.value = fragment.getString(R.string.guest)
            loggedInState.value = false
        } else {
            nameState.value = if (userData.value!!.first_name.isNullOrEmpty() && userData.value!!.last_name.isNullOrEmpty()) {
                userData.value?.name ?: ""
            } else {
                "${userData.value?.first_name} ${userData.value?.last_name}"
            }
            loggedInState.value = true
        }
    }
}
