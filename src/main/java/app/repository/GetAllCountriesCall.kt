/*
 * Runs the countries api call as a suspend function object.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.countries.CountryData

class GetAllCountriesCall(
    val repository: ProfileRepository,
    val token: String
) : suspend () -> CountryData {
    /**
     * Headers use getHeaders() with no arguments.
     */
    override suspend operator fun invoke() =
        repository.api.getAllCountries(token, repository.getHeaders())
}
