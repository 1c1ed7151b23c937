/*
 * Captures a URL and country data so invoking it fetches shipping methods as a list of
 * ShippingMethodResponse through ShippingRepository.getShippingMethods.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.shipping.ShippingMethodModel
import com.obdaria.moviesmafia.network.models.shipping.ShippingMethodResponse

class ShippingMethodsCall(
    private val repository: ShippingRepository,
    private val url: String,
    private val countryData: ShippingMethodModel
) : suspend () -> List<ShippingMethodResponse> {
    override suspend operator fun invoke() = repository.getShippingMethods(url,countryData)
}
