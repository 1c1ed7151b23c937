/*
 * Observer that ignores every coupon list update, keeping a LiveData subscription active.
 */
package app.ui

import androidx.lifecycle.Observer
import com.obdaria.moviesmafia.network.models.cart.CouponModelElement

object NoOpListObserver : Observer<ArrayList<CouponModelElement>> {
    override fun onChanged(value: ArrayList<CouponModelElement>) {
        // Do nothing on changes
    }
}
