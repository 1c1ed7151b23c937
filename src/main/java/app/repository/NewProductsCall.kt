package app.repository

/**
 * Query parameters are passed through unchanged, so callers decide every key and value.
 */
class NewProductsCall(
    private val repository: ProductDetailsRepository,
    private val token: String,
    private val queryParams: HashMap<String, Any>

) {
    /**
     * Each call to invoke sends a fresh request; nothing is cached between calls.
     */
    suspend operator fun invoke() = repository.api.getNewProducts(token,repository.buildHeaders(),queryParams)
}
