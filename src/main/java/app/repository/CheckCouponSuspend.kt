/*
 * Wraps a coupon check as a parameterless suspend function that sends the coupon code with the
 * repository's default headers and returns coupon elements.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.cart.CouponModelElement

class CheckCouponSuspend(val repository: ApplyCouponRepository,
    val coupon: String
) : suspend () -> List<CouponModelElement> {
    override suspend fun invoke() = repository.api.checkCoupon(coupon, repository.getHeaders())
}
