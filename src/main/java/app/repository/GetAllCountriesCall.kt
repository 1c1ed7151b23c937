package app.repository

class GetAllCountriesCall(
    val repository: ProfileRepository,
    val token: String
) {
    /**
     * Only the token distinguishes callers; headers take no argument.
     */
    suspend operator fun invoke() =
        repository.api.getAllCountries(token, repository.getHeaders())
}
