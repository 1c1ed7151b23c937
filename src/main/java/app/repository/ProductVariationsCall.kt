/*
 * Turns a product-variations fetch from a fixed URL into a no-argument suspend function over
 * ProductDetailsRepository.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.variations.VariationsData

class ProductVariationsCall(
    private val repository: ProductDetailsRepository,
    private val url: String
) : suspend () -> VariationsData {
    override suspend operator fun invoke() = repository.getProductVariations(url)
}
