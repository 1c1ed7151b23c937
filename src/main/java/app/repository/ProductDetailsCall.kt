/*
 * Defers fetching one product's details by id through ProductDetailsRepository's api and returns a
 * single Value.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.asyncDashboard.Value

class ProductDetailsCall(
    private val repository: ProductDetailsRepository,
    private val productId: String
) : suspend () -> Value {
    /**
     * No token is passed here, so headers come from the no-argument getHeaders.
     */
    override suspend operator fun invoke() = repository.api.getProductDetails(productId,repository.getHeaders())

}
