/*
 * Loads related products through safeApiCall and stores the result in variationValues.
 */
package app.viewmodel

private suspend fun RelatedProductsCoroutine(viewModel: ProductDetailsViewModel2, productId: String) {
    viewModel.variationValues.value = viewModel.repository.safeApiCall { viewModel.repository.getRelatedProducts(productId) }
}
