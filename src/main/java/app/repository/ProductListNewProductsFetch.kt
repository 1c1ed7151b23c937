/*
 * Requests new products: token goes as its own argument, userId is passed to getHeaders, and the
 * query map is forwarded unchanged.
 */
package app.repository

import java.util.HashMap

internal class ProductListNewProductsFetch(
    private val repository: ProductListRepository,
    private val token: String,
    private val userId: String,
    private val queryParams: HashMap<String, Any?>,
) {

    suspend fun fetch() =
        repository.api.getNewProducts(
            token = token,
            header = repository.getHeaders(userId),
            params = queryParams,
        )
}
