/*
 * Binds a token and query map so fetch can be passed by reference; headers are built only when
 * fetch runs.
 */
package app.repository

import java.util.HashMap

internal class CustomSearchFetch(
    private val repository: CustomSearchRepository,
    private val token: String,
    private val queryParams: HashMap<String, Any?>,
) {

    suspend fun fetch() =
        repository.apiInterface.fetchCustomSearch(
            token = token,
            header = repository.getHeaders(),
            params = queryParams,
        )
}
