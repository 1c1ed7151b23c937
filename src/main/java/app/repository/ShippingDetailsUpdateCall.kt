/*
 * Captures a URL, a token and a body so invoking it updates shipping details and returns user
 * profile data; ShippingRepository.updateUserShipping hands it to safeApiCall.
 */
package app.repository

import java.util.HashMap
import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData

class ShippingDetailsUpdateCall(
    private val repository: ShippingRepository,
    private val url: String,
    private val token: String,
    private val body: HashMap<String, Any>
) : suspend () -> UserProfileData {
    override suspend operator fun invoke() = repository.updateShippingDetails(url,token,body)
}
