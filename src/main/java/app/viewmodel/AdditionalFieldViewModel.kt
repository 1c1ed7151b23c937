/*
 * Holds the LiveData streams that the additional-field screens observe, and starts repository work
 * in viewModelScope so launched jobs end when the ViewModel is cleared. Helper classes receive
 * this ViewModel, call its repository and write their results into these fields.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.Resource
import app.repository.AdditionalFieldRepository
import com.obdaria.moviesmafia.network.models.authCookies.AuthCookiesData
import com.obdaria.moviesmafia.network.models.login.LoginData
import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData
import kotlinx.coroutines.launch

class AdditionalFieldViewModel(val repository: AdditionalFieldRepository) : ViewModel() {

    val userProfileLiveData = MutableLiveData<Resource<UserProfileData>>()
    val loginLiveData = MutableLiveData<Resource<LoginData>>()
    val authCookiesLiveData = MutableLiveData<Resource<AuthCookiesData>>()
    val profileLiveData = MutableLiveData<Resource<UserProfileData>>()

    fun getOrEditUserProfileData(url: String, token: String, params: HashMap<String, Any>) =
        viewModelScope.launch { editProfileCoroutine(url, token, params) }

    /**
     * Each call launches a new coroutine; the fetch writes the result to authCookiesLiveData and
     * then sets it back to null.
     */
    fun getAuthCookies(url: String, token: String) =
        viewModelScope.launch { AdditionalFieldAuthCookiesFetch(this@AdditionalFieldViewModel, url, token).run() }
}
