/*
 * Exposes a user profile result as LiveData and starts its loading through
 * AddressUserProfileLoader in viewModelScope, which cancels the work when the view model is
 * cleared.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.Resource
import app.repository.AddressRepository
import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData
import kotlinx.coroutines.launch

class AddressViewModel(
    val repository: AddressRepository,
) : ViewModel() {
    private val addressResult = MutableLiveData<Resource<UserProfileData>>()
    val userProfile = MutableLiveData<Resource<UserProfileData>>()

    /**
     * The url argument becomes the loader's userId; returns the launched Job.
     */
    fun fetchUserProfile(url: String, token: String) =
        viewModelScope.launch { AddressUserProfileLoader(url, token, this@AddressViewModel)() }
}
