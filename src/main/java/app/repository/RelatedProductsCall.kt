/*
 * Defers a related-products fetch from a fixed URL, and invoking it returns the list that
 * ProductDetailsRepository gives back.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.asyncDashboard.Value

class RelatedProductsCall(
    private val repository: ProductDetailsRepository,
    private val url: String
) : suspend () -> ArrayList<Value> {
    override suspend operator fun invoke() = repository.getRelatedProducts(url)
}
