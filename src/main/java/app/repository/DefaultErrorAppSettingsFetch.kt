/*
 * Requests app settings through DefaultErrorRepository's api, with headers read from the
 * repository when fetch runs.
 */
package app.repository

internal class DefaultErrorAppSettingsFetch(
    private val repository: DefaultErrorRepository,
    private val token: String,
) {

    suspend fun fetch() =
        repository.api.getAppSettings(
            token = token,
            header = repository.getHeaders(),
        )
}
