/*
 * Holds product-detail UI state as LiveData: image, quantity, loading flag and a cart-refresh
 * signal.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obdaria.moviesmafia.network.models.productDetail.ProductDetailsImageModel

class ProductDetailsViewModel : ViewModel() {
    val productImage = MutableLiveData<ProductDetailsImageModel>()
    val quantity = MutableLiveData<Int>()
    val isLoading = MutableLiveData<Boolean>()
    val cartRefreshed = MutableLiveData<Boolean>()

    init {
        MutableLiveData<Any>()
        MutableLiveData<Any>()
    }


    /**
     * Always writes true; each call still notifies active observers, since LiveData dispatches
     * every set.
     */
    fun notifyCartRefreshed() {
        cartRefreshed.value = true
    }
}
