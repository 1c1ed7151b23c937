/*
 * Wraps the country-list request as a parameterless suspend function, using the token and the
 * CartRepository's default headers.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.countries.CountryData

class GetAllCountriesSuspend(val repository: CartRepository,
    val token: String
) : suspend () -> CountryData {
    override suspend fun invoke() = repository.apiInterface.getAllCountries(token, repository.getHeaders())
}
