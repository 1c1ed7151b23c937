/*
 * Exposes payment methods as LiveData of a Resource-wrapped list; the constructor's repository is
 * a plain parameter, not a stored property.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.ApiRepository
import app.network.Resource
import com.obdaria.moviesmafia.network.models.payments.PaymentMethodResponse

class CheckoutViewModel2(
    apiRepository: ApiRepository
) : ViewModel() {

    val paymentMethods: MutableLiveData<Resource<List<PaymentMethodResponse>>> = MutableLiveData()
}
