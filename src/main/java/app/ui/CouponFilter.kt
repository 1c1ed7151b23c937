/*
 * Observes a list of CouponModelElement and appends the amount and code of each free-shipping
 * coupon to the shared coupons list it was given. It appends on every emission, and a null element
 * or null field throws through !!.
 */
package app.ui

import androidx.lifecycle.Observer
import com.obdaria.moviesmafia.network.models.cart.CouponModelElement
import com.obdaria.moviesmafia.network.models.shipping.Coupons

class CouponFilter(private val coupons: ArrayList<Coupons>) : Observer<Any> {
    override fun onChanged(value: Any) {
        val model = value as ArrayList<CouponModelElement?>
        for (i in model.indices) {
            if (model[i]!!.free_shipping!!) {
                val coupons = Coupons()
                coupons.amount = model[i]!!.amount!!
                coupons.code = model[i]!!.code!!
                this.coupons.add(coupons)
            }
        }
    }
}
