package app.repository

/**
 * Reads the shared api property and headers from the repository, with no id passed.
 */
suspend fun ApplyCouponRepository.checkCouponSuspend(
    token: String
) = api.checkCoupon(token, getHeaders())
