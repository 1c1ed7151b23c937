package app.ui

import app.databinding.PostListBinding
import app.viewmodel.ProductListViewModel

// Forwards every emission of the view model's products flow to the list.
private suspend fun PostListFragment.getPostDataSort(){

        (viewModel as ProductListViewModel).products.collect {
            (binding as PostListBinding).postListView.submitListData(it)
        }
    }
