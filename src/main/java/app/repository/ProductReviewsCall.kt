/*
 * Defers fetching reviews for one product, filtered by a query map, and returns the ReviewData.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.reviews.ReviewData

class ProductReviewsCall(
    private val repository: ProductDetailsRepository,
    private val productId: String,
    private val queryParams: HashMap<String, Any>
) : suspend () -> ReviewData {
    /**
     * In this API method the query map comes before the headers.
     */
    override suspend operator fun invoke() = repository.api.getProductReviews(productId,queryParams,repository.getHeaders())
}
