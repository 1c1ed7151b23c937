/*
 * Exposes cart requests, each run through BaseRepository's safeApiCall.
 */
package app.repository

import app.network.ApiInterface
import app.ui2.BaseRepository
import com.obdaria.moviesmafia.network.models.cart.VerifyCartItems

class CartRepository(val apiInterface: ApiInterface) : BaseRepository() {
    /**
     * An inline lambda works here as well as a call object, since the call classes are themselves
     * suspend () -> T.
     */
    suspend fun getRewardsAndPoints(url: String) = safeApiCall { getRewardsAndPointsSuspend(url) }

    /**
     * Argument order is items, then token, matching VerifyCartItemsCall's constructor.
     */
    suspend fun verifyCartItems(items: VerifyCartItems, token: String) = safeApiCall(VerifyCartItemsCall(this, items, token))

}
