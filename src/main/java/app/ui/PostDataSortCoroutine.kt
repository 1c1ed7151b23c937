/*
 * Collects the view model's products and passes each emitted paging data to the post list view.
 */
package app.ui

private suspend inline fun PostListFragment.getPostDataSort() {
    viewModel.products.collect { pagingData ->
        binding
            .postListView.submitListData(
                pagingData
            )
    }
}
