/*
 * Holds payment-flow results as LiveData, one field per kind of result, and starts each request in
 * viewModelScope by running a helper given this view model and the caller's arguments.
 * PaymentsUserProfileLoader, for example, writes userProfile through the shared repository.
 * viewModelScope cancels pending runs when the view model is cleared.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.Resource
import app.repository.PaymentsRepository
import com.google.gson.JsonElement
import com.obdaria.moviesmafia.network.models.order.CreateOrderResponse
import com.obdaria.moviesmafia.network.models.order.GetOrderDetails
import com.obdaria.moviesmafia.network.models.payments.PaymentMethodResponse
import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData
import kotlinx.coroutines.launch

class PaymentsViewModel(
    val repository: PaymentsRepository,
) :
    ViewModel() {
    val paymentMethods = MutableLiveData<Resource<List<PaymentMethodResponse>>>()
    val orderResult = MutableLiveData<Resource<CreateOrderResponse>>()
    val jsonResult = MutableLiveData<Resource<JsonElement>>()
    val userProfile = MutableLiveData<Resource<UserProfileData>>()

    /**
     * Unlike the other starters it returns Unit, so callers cannot join or cancel the order job.
     */
    fun createOrder(url: String, authorization: String, orderPaymentData: HashMap<String, Any>) {
        viewModelScope.launch {
            OrderCreation(this@PaymentsViewModel, url, orderPaymentData, authorization).run()
        }
    }

    fun fetchPaymentMethods(url: String) = viewModelScope.launch { PaymentMethodsFetch(this@PaymentsViewModel, url).run() }

    /**
     * The url argument becomes the loader's userId.
     */
    fun getUserProfile(url: String, token: String) = viewModelScope.launch { PaymentsUserProfileLoader(url, token, this@PaymentsViewModel)() }

    fun getOrderDetails(url: String, orderDetails: GetOrderDetails) =
        viewModelScope.launch { OrderDetailsFetch(this@PaymentsViewModel, url, orderDetails).run() }
}
