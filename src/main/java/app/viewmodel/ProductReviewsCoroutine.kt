/*
 * Fetches a product's reviews with the given query parameters and stores them in reviews.
 */
package app.viewmodel

private suspend fun ProductReviewsCoroutine(viewModel: ProductDetailsViewModel2, productId: String, queryParams: HashMap<String, Any>) {
    viewModel.reviews.value = viewModel.repository.getProductReviews(productId, queryParams)
}
