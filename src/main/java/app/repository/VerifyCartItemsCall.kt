package app.repository

import com.obdaria.moviesmafia.network.models.cart.VerifyCartItems

/**
 * Constructor order is items then token, the reverse of most other call classes here.
 */
class VerifyCartItemsCall(
    private val repository: CartRepository,
    private val verifyItems: VerifyCartItems,
    private val token: String

) {
    /**
     * The body comes before the token and headers, matching the API method's parameter order.
     */
    suspend operator fun invoke()= repository.apiInterface.verifyCartItems(verifyItems,token,repository.buildHeaders())
}
