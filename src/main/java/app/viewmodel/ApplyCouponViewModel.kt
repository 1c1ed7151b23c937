/*
 * Holds the repository and a LiveData of coupon lists that CouponCheckLoader fills; this class
 * starts no loading itself.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.Resource
import app.repository.ApplyCouponRepository
import com.obdaria.moviesmafia.network.models.cart.CouponModelElement

class ApplyCouponViewModel(val repository: ApplyCouponRepository) : ViewModel() {
    val coupons = MutableLiveData<Resource<List<CouponModelElement>>>()
}
