/*
 * Fetches product details for a product id via safeApiCall and stores the result in the view
 * model's selectedValue LiveData.
 */
package app.viewmodel

import app.repository.ProductDetailsCall
import app.ui2.safeApiCall

class ProductDetailsFetch(
    private val viewModel: ProductDetailsViewModel2,
    private val productId: String
) {
    suspend fun fetch() {
        viewModel.selectedValue.value = safeApiCall(
            ProductDetailsCall(
                viewModel.repository,
                productId
            )
        )
    }
}
