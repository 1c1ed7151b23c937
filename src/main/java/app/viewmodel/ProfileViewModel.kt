/*
 * Holds profile-related results as LiveData and starts each request in viewModelScope, which runs
 * on the main dispatcher and is cancelled when the view model is cleared. Password change goes
 * through PasswordChange, profile and country loads through loader classes, while editProfile
 * makes its repository call inline.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.Resource
import app.repository.EditUserProfileCall
import app.repository.ProfileRepository
import com.obdaria.moviesmafia.network.models.changePassword.ChangePasswordData
import com.obdaria.moviesmafia.network.models.countries.CountryData
import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ProfileViewModel(
    val repository: ProfileRepository,
) : ViewModel() {
    val userProfile = MutableLiveData<Resource<UserProfileData>>()
    val changePasswordResult = MutableLiveData<Resource<ChangePasswordData>>()
    val editProfileResult = MutableLiveData<Resource<UserProfileData>>()
    val countries = MutableLiveData<Resource<CountryData>>()
    val secondaryProfile = MutableLiveData<Resource<UserProfileData>>()

    fun changePassword(userId: String, token: String, params: HashMap<String, String>) {
        viewModelScope.launch {
            PasswordChange(this@ProfileViewModel, userId, token, params).run()
        }
    }


    /**
     * Returns the Job so callers can wait for or cancel the edit; the result stays in
     * editProfileResult and is never cleared here.
     */
    fun editProfile(customerId: String, token: String, userProfile: HashMap<String, Any>): Job {
        return viewModelScope.launch {
            editProfileResult.value =
                repository.safeApiCall(EditUserProfileCall(repository, customerId, token, userProfile))
        }
    }

    /**
     * The apiUrl argument becomes the loader's userId.
     */
    fun loadUserProfile(apiUrl: String, token: String) =
        viewModelScope.launch { ProfileUserProfileLoader(apiUrl, token, this@ProfileViewModel)() }

    /**
     * The apiUrl argument is passed as the loader's token.
     */
    fun fetchCountry(apiUrl: String) = viewModelScope.launch { ProfileCountryDataLoader(this@ProfileViewModel, apiUrl)() }
}
