/*
 * Holds cart screen state as LiveData fields that the screen observes, plus small setters that
 * each push one value into them; updateCartCount derives the item count from ApiData's stored cart
 * products.
 */
package app.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.cart.CartProductItem
import com.obdaria.moviesmafia.network.models.cart.CouponModelElement
import com.obdaria.moviesmafia.network.models.shipping.Coupons

class CartViewModel : ViewModel() {

    /**
     * A plain list, not LiveData, so adding or removing coupons notifies no observer.
     */
    val appliedCoupons = arrayListOf<CouponModelElement>()

    val couponDiscount = MutableLiveData<Float>()

    val shippingCoupons = MutableLiveData<List<Coupons>>()

    val couponModels = MutableLiveData<ArrayList<CouponModelElement>>()

    val cartItems = MutableLiveData<ArrayList<CartProductItem>>()

    val checkoutEnabled = MutableLiveData<Boolean>()

    val cartChanged = MutableLiveData<Boolean>()

    val redeemedPoints = MutableLiveData<String>()

    val totalAmount = MutableLiveData<Float>()

    val couponResult = MutableLiveData<Pair<Boolean, String>>()


    val processing = MutableLiveData<Boolean>()

    val empty = MutableLiveData<Boolean>()

    val itemCount = MutableLiveData<Int>()


    /**
     * Sets true on every call; LiveData still notifies observers when the value was already true.
     */
    fun notifyCartChanged() {
        cartChanged.value = true
    }


    fun updateRedeemedPoints(points: String) {
        redeemedPoints.value = points
    }


    fun showCouponMessage(msg: String) {
        couponResult.value = Pair(true, msg)
    }


    /**
     * Must run on the main thread, since it sets a LiveData value directly. Creates
     * ApiData.instance first if it is null, then sums quantities: products with quantities 2 and 3
     * give 5, and an empty cart gives 0.
     */
    fun updateCartCount(activity: Context) {

        if (ApiData.instance == null)
            ApiData.instance = ApiData()

        itemCount.value =
            ApiData.getCartProducts(activity)
                .sumOf { it.quantity.toInt() }

    }

}
