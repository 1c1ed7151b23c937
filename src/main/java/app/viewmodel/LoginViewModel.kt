/*
 * Holds the results of login, registration, user profile, auth cookies and password-reset
 * verification as LiveData. Each public function starts its work in viewModelScope, so the work is
 * cancelled when the view model is cleared. registerUser and verifyUserForPasswordReset invoke
 * their coroutine objects, which set registerResult and verifyUserResult.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.LoginRepository
import app.network.Resource
import com.obdaria.moviesmafia.network.models.authCookies.AuthCookiesData
import com.obdaria.moviesmafia.network.models.login.LoginData
import com.obdaria.moviesmafia.network.models.login.VerifyUserData
import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData
import kotlinx.coroutines.launch

class LoginViewModel(
    val repository: LoginRepository
) : ViewModel() {
    /**
     * Both the Resource and its data are nullable because VerifyUserCoroutine resets this to null
     * right after publishing a result.
     */
    val verifyUserResult = MutableLiveData<Resource<VerifyUserData?>?>()
    val loginResult = MutableLiveData<Resource<LoginData>>()
    val registerResult = MutableLiveData<Resource<LoginData>>()
    val userProfileResult = MutableLiveData<Resource<UserProfileData>>()
    val authCookiesResult = MutableLiveData<Resource<AuthCookiesData>>()


    fun login(email:String,params: HashMap<String, String>) {
        viewModelScope.launch {
            PerformLoginCoroutine(this@LoginViewModel, email, params)
        }
    }

    /**
     * The url argument goes into RegisterUserCoroutine's token parameter; the returned Job lets
     * callers cancel or wait.
     */
    fun registerUser(email: String, password: String, url: String) =
        viewModelScope.launch { RegisterUserCoroutine(this@LoginViewModel, url, email, password)() }

    fun getAuthCookies(url: String, token: String) =
        viewModelScope.launch { AuthCookiesCoroutine(this@LoginViewModel, url, token) }

    fun verifyUserForPasswordReset(url: String, email: String) =
        viewModelScope.launch { VerifyUserCoroutine(this@LoginViewModel, url, email)() }
}
