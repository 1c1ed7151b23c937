/*
 * Exposes the user profile as LiveData and starts billing detail updates in a coroutine tied to
 * the view model.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.BillingRepository
import app.network.Resource
import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData
import kotlinx.coroutines.launch

class UserProfileViewModel(
    val repository: BillingRepository
) : ViewModel(){

    val userProfile = MutableLiveData<Resource<UserProfileData>>()

    /**
     * Returns the launched Job; clearing the view model cancels an unfinished update.
     */
    fun updateDetails(url: String, token: String, params: HashMap<String, Any?>) =
        viewModelScope.launch { updateBillingDetails(url, token, params) }
}
