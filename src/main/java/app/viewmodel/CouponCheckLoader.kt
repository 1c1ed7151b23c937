/*
 * Checks a coupon code through the coupon view model's repository and stores the outcome in its
 * coupons LiveData, which it never clears afterwards.
 */
package app.viewmodel

import app.repository.CheckCouponSuspend

class CouponCheckLoader(
    val couponCode: String,
    val viewModel: ApplyCouponViewModel
) {
    suspend operator fun invoke() {
        viewModel.coupons.value =
            viewModel.repository.safeApiCall(
                CheckCouponSuspend(
                    repository = viewModel.repository,
                    coupon = couponCode
                )
            )
    }
}
