package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.CartRepository
import app.network.Resource
import com.obdaria.moviesmafia.network.models.cart.VerifyCartItemsResponse
import com.obdaria.moviesmafia.network.models.countries.CountryData
import com.obdaria.moviesmafia.network.models.rewards.RewardsData

/**
 * Each LiveData starts with no value, so observers get nothing until a coroutine assigns a
 * Resource. Values persist across configuration changes while this ViewModel lives, and a
 * re-subscribing observer receives the last assigned value again.
 */
class CartViewModel2(val repository: CartRepository) : ViewModel() {

    // For countries
    val countries: MutableLiveData<Resource<CountryData>> = MutableLiveData()


    // For cart verification
    val cartVerification: MutableLiveData<Resource<VerifyCartItemsResponse>> = MutableLiveData()


    // For rewards
    val rewards: MutableLiveData<Resource<RewardsData>> = MutableLiveData()

}
