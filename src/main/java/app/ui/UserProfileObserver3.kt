/*
 * Reacts to user profile results for ProfileFragment2. A success stores the data on the fragment,
 * saves it as JSON when it is non-null, and refreshes the greeting.
 */
package app.ui

import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData
import app.network.Resource

class UserProfileObserver3(private val fragment: ProfileFragment2) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        // A value that is neither null nor a Resource makes this cast throw; a null value matches
        // neither branch.
        val resource = t as Resource<UserProfileData?>?
            if (resource is Resource.Success) {
                fragment.userProfile = resource.data
                if(fragment.userProfile != null)
                    ApiData.saveUserProfileData(fragment.requireContext(), Gson().toJson(fragment.userProfile))
                fragment.setGreeting()
            } else if (resource is Resource.Error) {
            }

    }
}
