/*
 * Defers checking cart items against the server and returns a VerifyCartItemsResponse.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.cart.VerifyCartItems
import com.obdaria.moviesmafia.network.models.cart.VerifyCartItemsResponse

class VerifyCartItemsCall(
    private val repository: CartRepository,
    private val verifyItems: VerifyCartItems,
    private val token: String

) : suspend () -> VerifyCartItemsResponse {
    /**
     * Here the body comes first and the token second, the reverse of the token-first order the
     * other calls use.
     */
    override suspend operator fun invoke()= repository.apiInterface.verifyCartItems(verifyItems,token,repository.getHeaders())
}
