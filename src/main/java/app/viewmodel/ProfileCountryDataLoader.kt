/*
 * Fetches all countries with a token through the profile repository and stores the outcome in
 * countries, never clearing it.
 */
package app.viewmodel

import app.repository.GetAllCountriesCall

class ProfileCountryDataLoader(
    private val viewModel: ProfileViewModel,
    private val token: String
) {
    suspend operator fun invoke() {
        viewModel.countries.value =
            viewModel.repository.safeApiCall(GetAllCountriesCall(token = token, repository = viewModel.repository))
    }
}
