/*
 * Exposes the forgot-password result as LiveData and runs ForgotPasswordLoader in the caller's
 * coroutine.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.Resource
import app.repository.ForgotPasswordRepository
import com.obdaria.moviesmafia.network.models.forgotPassword.ForgotPasswordData

class ForgotPasswordViewModel(
    val repository: ForgotPasswordRepository
) : ViewModel() {
    val forgotPasswordResult = MutableLiveData<Resource<ForgotPasswordData>>()

    /**
     * Call from the main thread, since the loader assigns LiveData.value; url becomes the loader's
     * baseUrl.
     */
    suspend fun forgotPass(url: String, email: String) = ForgotPasswordLoader(email, url, this)()
}
