package app.ui

/**
 * Suspends for as long as the products flow is collected, passing each new page set to the list
 * view.
 */
suspend inline fun CustomPostComposeListFragment.getPostDataSort() {
    viewModel.products.collect { pagingData ->
        binding
            .postListView.submitData(
                pagingData
            )
    }
}
