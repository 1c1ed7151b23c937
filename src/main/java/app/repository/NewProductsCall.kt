/*
 * Defers a new-products request driven by a query map and returns the list of Value items.
 */
package app.repository

import com.obdaria.moviesmafia.network.models.asyncDashboard.Value

class NewProductsCall(
    private val repository: ProductDetailsRepository,
    private val token: String,
    private val queryParams: HashMap<String, Any?>

) : suspend () -> ArrayList<Value> {
    /**
     * queryParams is passed as it is, and its values may be null.
     */
    override suspend operator fun invoke() = repository.api.getNewProducts(token,repository.getHeaders(),queryParams)
}
