package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.BillingRepository
import app.network.Resource
import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData

/**
 * Exposes a billing repository and a single profile LiveData for observers.
 */
class UserProfileViewModel(
    val repository: BillingRepository
) : ViewModel(){

    /**
     * Holds the Resource wrapper so screens can react to errors too.
     */
    val userProfile = MutableLiveData<Resource<UserProfileData>>()

}
