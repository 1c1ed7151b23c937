package app.repository

/**
 * Sends no token; only the product id and default headers reach the API method.
 */
class ProductDetailsCall(
    private val repository: ProductDetailsRepository,
    private val productId: String
) {
    suspend operator fun invoke() = repository.api.getProductDetails(productId,repository.buildHeaders())

}
