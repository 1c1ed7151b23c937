package app.repository

/**
 * Countries are fetched through CartRepository with headers built without an id.
 */
suspend fun CartRepository.getAllCountriesSuspend(
    token: String
) = apiInterface.getAllCountries(token, getHeaders())
