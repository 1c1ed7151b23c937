/*
 * Requests init data through SplashRepository's api, reading headers from the repository when
 * fetch runs.
 */
package app.repository

internal class SplashInitDataFetch(
    private val repository: SplashRepository,
    private val token: String,
) {

    suspend fun fetch() =
        repository.api.getInitData(
            token = token,
            header = repository.getHeaders(),
        )
}
