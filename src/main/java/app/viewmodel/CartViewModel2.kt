/*
 * Holds the cart screen's LiveData for countries, cart verification and rewards, each wrapped in
 * Resource. Each public method launches a coroutine in viewModelScope that calls a helper to fill
 * one field. These jobs are cancelled when the ViewModel is cleared.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.CartRepository
import app.network.Resource
import kotlinx.coroutines.launch
import com.obdaria.moviesmafia.network.models.cart.VerifyCartItems
import com.obdaria.moviesmafia.network.models.cart.VerifyCartItemsResponse
import com.obdaria.moviesmafia.network.models.countries.CountryData
import com.obdaria.moviesmafia.network.models.rewards.RewardsData

class CartViewModel2(val repository: CartRepository) : ViewModel() {

    // For countries
    val countries: MutableLiveData<Resource<CountryData>> = MutableLiveData()


    // For cart verification
    val cartVerification: MutableLiveData<Resource<VerifyCartItemsResponse>> = MutableLiveData()


    // For rewards
    val rewards: MutableLiveData<Resource<RewardsData>> = MutableLiveData()

    /**
     * The launched helper assigns cartVerification.value directly, which relies on viewModelScope
     * running on the main dispatcher.
     */
    fun cartVerification(items: VerifyCartItems, url: String) =
        viewModelScope.launch { VerifyCartItemsCoroutine(this@CartViewModel2, items, url) }

    fun rewardPoints(url: String) = viewModelScope.launch { RewardsCoroutine(this@CartViewModel2, url) }

    /**
     * Country loading is handed to a CartCountryFetch built around this ViewModel.
     */
    fun fetchWooCommerceCountries(url: String) = viewModelScope.launch { CartCountryFetch(this@CartViewModel2, url).fetch() }
}
