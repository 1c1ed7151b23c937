/*
 * Holds the ApiInterface, named api, that CheckCouponSuspend calls for coupon checks.
 */
package app.repository

import app.ui2.BaseRepository
import app.network.ApiInterface

class ApplyCouponRepository(val api: ApiInterface) : BaseRepository()
