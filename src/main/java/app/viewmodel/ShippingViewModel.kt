/*
 * Holds LiveData for the user profile and the list of shipping method responses.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.ShippingRepository
import app.network.Resource
import com.obdaria.moviesmafia.network.models.shipping.ShippingMethodModel
import com.obdaria.moviesmafia.network.models.shipping.ShippingMethodResponse
import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData
import kotlinx.coroutines.launch

class ShippingViewModel(
    val repository: ShippingRepository
) : ViewModel() {

    val userProfile = MutableLiveData<Resource<UserProfileData>>()
    val shippingMethods =  MutableLiveData<Resource<List<ShippingMethodResponse>>>()

    /**
     * Starts in viewModelScope and builds a ShippingMethodsCoroutine from this view model, the
     * auth token and the requested shipping method model; the scope cancels the work when the view
     * model is cleared.
     */
    fun fetchShippingMethods(authToken: String, shippingMethod: ShippingMethodModel) {
        viewModelScope.launch {
            ShippingMethodsCoroutine(this@ShippingViewModel, authToken, shippingMethod)
        }
    }
}
