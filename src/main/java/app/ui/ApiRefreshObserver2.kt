/*
 * On each change, makes sure an ApiData instance exists, reloads the owner's user profile from it,
 * then refreshes the owner's greeting.
 */
package app.ui

import androidx.lifecycle.Observer
import com.obdaria.moviesmafia.network.ApiData

class ApiRefreshObserver2(private val owner: ProfileFragment2) :
    Observer<Any> {
    override fun onChanged(o: Any) {
        // A value that is not a Boolean makes this cast throw.
        val isRefresh = o as Boolean
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        owner.userProfile = ApiData.getUserProfileData(owner.requireContext())
        owner.setGreeting()
    }
}
