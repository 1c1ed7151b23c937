/*
 * Requests default data through DefaultErrorRepository's api, with headers read from the
 * repository each time fetch runs.
 */
package app.repository

internal class DefaultErrorDefaultDataFetch(
    private val repository: DefaultErrorRepository,
    private val token: String,
) {

    suspend fun fetch() =
        repository.api.getDefaultData(
            token = token,
            header = repository.getHeaders(),
        )
}
