/*
 * Ignoring the emitted value, creates ApiData.instance if missing, loads the user profile data
 * into the fragment, marks it logged in, then refreshes sections and greeting.
 */
package app.ui

import androidx.lifecycle.Observer
import com.obdaria.moviesmafia.network.ApiData

class ApiDataLoadObserver(
    private val viewModel: ProfileFragment2
) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val ctx = viewModel.requireContext()
        viewModel.userProfile = ApiData.getUserProfileData(ctx)
        viewModel.isLoggedIn = true
        viewModel.updateSectionVisibility()
        viewModel.setGreeting()
    }
}
