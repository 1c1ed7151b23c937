/*
 * Reacts to a login-state change by reloading the login flag, login data and user profile into the
 * fragment, then refreshing its greeting and section visibility and fetching the profile.
 */
package app.ui

import android.content.Context
import androidx.lifecycle.Observer
import com.obdaria.moviesmafia.network.ApiData

internal class LoginStateObserver2(private val fragment: ProfileFragment2) :
    Observer<Any?> {
    override fun onChanged(t: Any?) {
        // The cast throws if the value is null or not a Boolean; otherwise the value is unused,
        // since the flag is reread from shared preferences.
        val isLoggedIn = t as Boolean
        val sharedPref = fragment.requireContext()
            .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        fragment.isLoggedIn = sharedPref.getBoolean("isLoggedIn", false)
        val context = fragment.requireContext()
        val apiData = ApiData.instance ?: ApiData().also { ApiData.instance = it }
        fragment.loginData = ApiData.getLoginData(context)
        val profileContext = fragment.requireContext()
        val apiData2 = ApiData.instance ?: ApiData().also { ApiData.instance = it }
        fragment.userProfile = ApiData.getUserProfileData(profileContext)
        // Update greeting and section visibility
        fragment.setGreeting()
        fragment.updateSectionVisibility()
        fragment.fetchUserProfile()
    }
}
