/*
 * Fetches the country list for a country code through safeApiCall and stores the result in the
 * view model's countries LiveData.
 */
package app.viewmodel

import app.repository.GetAllCountriesSuspend
import app.ui2.safeApiCall

class CartCountryFetch(
    private val viewModel: CartViewModel2,
    private val countryCode: String
) {

    suspend fun fetch() {
        viewModel.countries.value =
            safeApiCall(GetAllCountriesSuspend(viewModel.repository, countryCode))
    }
}
