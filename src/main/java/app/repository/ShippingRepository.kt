/*
 * Sends shipping requests through ApiInterface, while updateUserShipping routes the update through
 * ShippingDetailsUpdateCall and safeApiCall instead of calling updateShippingDetails directly.
 */
package app.repository

import app.ui2.BaseRepository
import app.network.ApiInterface
import com.obdaria.moviesmafia.network.models.shipping.ShippingMethodModel

class ShippingRepository(private val apiInterface: ApiInterface):BaseRepository() {
    /**
     * Passes the token into getHeaders, which getShippingMethods does not, so only the update's
     * headers are built from the caller's token.
     */
    suspend fun updateShippingDetails(
        url: String,
        token: String,
        data: HashMap<String, Any>
    ) = apiInterface.updateShippingDetails(url, getHeaders(token), data)

    suspend fun getShippingMethods(
        url: String,
        countryData: ShippingMethodModel
    ) = apiInterface.getShippingMethods(url, getHeaders(), countryData)

    suspend fun updateUserShipping(url: String, token: String, data: HashMap<String, Any>) =
        safeApiCall(ShippingDetailsUpdateCall(this, url, token, data))
}
