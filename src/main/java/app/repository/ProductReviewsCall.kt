package app.repository

/**
 * Query parameters come before headers here, the reverse of NewProductsCall's argument order.
 */
class ProductReviewsCall(
    private val repository: ProductDetailsRepository,
    private val productId: String,
    private val queryParams: HashMap<String, Any>
) {
    suspend operator fun invoke() = repository.api.getProductReviews(productId,queryParams,repository.buildHeaders())
}
