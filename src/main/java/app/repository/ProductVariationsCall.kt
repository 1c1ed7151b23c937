package app.repository

/**
 * Binds a repository and URL so the variations request can run later as a suspending call.
 */
class ProductVariationsCall(
    private val repository: ProductDetailsRepository,
    private val url: String
) {
    suspend operator fun invoke() = repository.getProductVariations(url)
}
