/*
 * Requests default data through SplashRepository's api, reading headers from the repository when
 * fetch runs.
 */
package app.repository

internal class SplashDefaultDataFetch(
    private val repository: SplashRepository,
    private val token: String,
) {

    suspend fun fetch() =
        repository.api.getDefaultData(
            token = token,
            header = repository.getHeaders(),
        )
}
