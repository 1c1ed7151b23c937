/*
 * Requests the filter list through ProductListRepository's api, with headers read from the
 * repository when fetch runs.
 */
package app.repository

internal class ProductListFilterFetch(
    private val repository: ProductListRepository,
    private val token: String,
) {

    suspend fun fetch() =
        repository.api.getFilterList(
            token = token,
            header = repository.getHeaders(),
        )
}
