package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.Resource
import app.repository.AdditionalFieldRepository
import com.obdaria.moviesmafia.network.models.authCookies.AuthCookiesData
import com.obdaria.moviesmafia.network.models.login.LoginData
import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData

class AdditionalFieldViewModel(val repository: AdditionalFieldRepository) : ViewModel() {

    /**
     * userProfileLiveData and profileLiveData share a type but are separate holders, so writing
     * one never updates the other.
     */
    val userProfileLiveData = MutableLiveData<Resource<UserProfileData>>()
    val loginLiveData = MutableLiveData<Resource<LoginData>>()
    /**
     * AdditionalFieldAuthCookiesFetch resets this to null right after each post.
     */
    val authCookiesLiveData = MutableLiveData<Resource<AuthCookiesData>>()
    val profileLiveData = MutableLiveData<Resource<UserProfileData>>()

}
