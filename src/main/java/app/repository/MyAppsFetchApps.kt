/*
 * Fetches the app list; auth comes only from the bearer token in buildHeaders, so no token is
 * passed here.
 */
package app.repository

import java.util.HashMap

internal class MyAppsFetchApps(
    private val repository: MyAppsRepository,
    private val queryParams: HashMap<String, Any?>,
) {

    suspend fun fetch() =
        repository.api.fetchApps(
            header = repository.buildHeaders(),
            params = queryParams,
        )
}
