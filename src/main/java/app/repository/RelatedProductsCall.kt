package app.repository

/**
 * Fixed URL wrapper; each invoke repeats the related-products request against the same endpoint.
 */
class RelatedProductsCall(
    private val repository: ProductDetailsRepository,
    private val url: String
) {
    suspend operator fun invoke() = repository.getRelatedProducts(url)
}
