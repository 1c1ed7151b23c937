/*
 * Loads a product's variations through safeApiCall and stores the result in variationsData.
 */
package app.viewmodel

private suspend fun ProductVariationsCoroutine(viewModel: ProductDetailsViewModel2, productId: String) {
    viewModel.variationsData.value = viewModel.repository.safeApiCall { viewModel.repository.getProductVariations(productId) }
}
