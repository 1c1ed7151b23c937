package app.ui

import app.viewmodel.ProductListViewModel

/** Feeds every page of the fragment's posts into its post list; runs until the scope ends. */
suspend fun LoadPostsAction(fragment: PostListFragment) {
    (fragment.viewModel as ProductListViewModel).products.collect {
        // Each emission is submitted whole and replaces what the list shows.
        fragment.binding.postListView.submitListData(it)
    }
}
