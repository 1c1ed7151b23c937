package listeners

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.databinding.CategoryListBinding
import app.ui.ProductCategoryFragment
import app.viewmodel.ProductCategoryViewModel

/**
 * Pull-to-refresh of the category list: reloads the categories from [ProductCategoryFragment.categoryUrl]
 * when online; offline the spinner just stops.
 */
class RefreshListener(private val fragment: ProductCategoryFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        // Offline the spinner must be turned off here, since no reload will finish it.
        if (fragment.checkInternet(fragment.requireContext(), fragment)) {
            // Cleared first so reloaded categories do not append to the old ones; the casts below
            // throw if the fragment holds other types.
            fragment.categories.clear()
            (fragment.viewModel as ProductCategoryViewModel).getProductCategory(fragment.categoryUrl)
        } else {
            (fragment.binding as CategoryListBinding).refreshLayout.isRefreshing = false
        }
    }
}
