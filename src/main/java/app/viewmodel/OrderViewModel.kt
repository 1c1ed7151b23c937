/*
 * Holds the latest order-creation response as LiveData for observers.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obdaria.moviesmafia.network.models.order.CreateOrderResponse

class OrderViewModel : ViewModel() {
    val orderResponse = MutableLiveData<CreateOrderResponse>()
}
