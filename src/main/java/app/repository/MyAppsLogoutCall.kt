/*
 * Sends logout with MyAppsRepository's built headers, which carry the bearer token.
 */
package app.repository

internal class MyAppsLogoutCall(
    private val repository: MyAppsRepository,
) {

    suspend fun fetch() =
        repository.api.logout(repository.buildHeaders())
}
