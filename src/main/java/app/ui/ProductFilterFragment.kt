/*
 * Filter screen that edits the filter choices shared through an activity-scoped
 * CartItemsViewModel. On view creation it hooks itself up as listener for the title bar and filter
 * view and mirrors itemList into the filter view. Applying filters turns the selected options into
 * a query fragment, posts it with the list to stateResult and goes back.
 */
package app.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.activity.ComponentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBindings

import com.obvomex.baselibrary.posts.AMSFilterComposeView
import com.obvomex.baselibrary.posts.interfaces.FilterListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obdaria.moviesmafia.R

import app.ui2.BaseFragment
import app.databinding.FilterBinding
import app.repository.ProductListRepository
import app.network.ApiInterface
import app.network.NetworkUtils
import app.viewmodel.CartItemsViewModel
import app.viewmodel.ProductListViewModel2

class ProductFilterFragment : BaseFragment<ProductListViewModel2, FilterBinding, ProductListRepository>(),
    FilterListener, AMSTitleBar.TitleBarListener {
    /**
     * Scoped to the activity, so the screen that opened the filter reads the same instance.
     */
    private val cartItemsViewModel: CartItemsViewModel by activityViewModels()

    override fun getApp(): Application = requireActivity().application

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FilterBinding {
        // Inflated without attaching; the root must be a RelativeLayout for the cast below.
        val view = inflater.inflate(R.layout.fragment_product_filter_compose, container, false)

        val __titleBar = R.id.ams_title_bar
        val titleBar = ViewBindings.findChildViewById<AMSTitleBar>(view, __titleBar)

        // The title bar is checked first, so when both views are missing the error names the title
        // bar.
        if (titleBar != null) {
            val __filterView = R.id.filter_compose_view
            val filterView = ViewBindings.findChildViewById<AMSFilterComposeView>(view, __filterView)

            if (filterView != null) {
                return FilterBinding(view as RelativeLayout, titleBar, filterView)
            }
            val __name = view.resources.getResourceName(__filterView)
            // Reports the missing view by its resource name rather than by numeric id.
            throw NullPointerException("Missing required view with ID: ".plus(__name))
        }

        val __name = view.resources.getResourceName(__titleBar)
        throw NullPointerException("Missing required view with ID: ".plus(__name))
    }

    override fun createRepository() =
        ProductListRepository(
            NetworkUtils.createDefaultApi(deferredTasks) as ApiInterface
        )

    override fun getViewModelClass() = ProductListViewModel2::class.java


    override fun onSearchTextChanged(textValue: String) {

    }

    override fun onRightButtonClick(menuItem: AMSTitleBar.RightButton) {
    }

    override fun onLeftButtonClick(itemType: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(itemType,this)
    }

    override fun updateFilters() {
        // Rebuilds the filter view from selectedItems: each group keeps id and label, and each
        // value becomes a child labelled as before with term_id as its string id.
        binding.filterView.updateFilters(cartItemsViewModel.selectedItems.map { filterResponse ->
            com.obvomex.baselibrary.posts.interfaces.ListItem().apply {
                id = filterResponse.id
                label = filterResponse.label
                children = filterResponse.values.map { values ->
                    com.obvomex.baselibrary.posts.interfaces.ListItem().apply {
                        label = values.label
                        id = values.term_id.toString()
                    }
                }
            }
        })
    }

    override fun onClear() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.filterView.setFilterListener(this)
        binding.titleBar.setTitleBarListener(this)
        val heading = resources.getString(R.string.filter)
        binding.titleBar.setTitleBarHeading(heading)
        // Tied to the view lifecycle, so updates stop once the view is destroyed.
        cartItemsViewModel.itemList.observe(viewLifecycleOwner, Observer {
            binding.filterView.updateFilters(it)
        })
    }

    override fun applyFilters(list1: List<com.obvomex.baselibrary.posts.interfaces.ListItem>) {
        // Builds one "&filter[id]=a,b" part per group with selected options
        val array = ArrayList<String>()
        var filterText = ""
        for (item in list1) {
            // Only groups with isOptionSelected above zero are read; their children must be
            // non-null or the !! throws.
            if (item.isOptionSelected>0) {
                for (obj in item.children!!) {
                    // Child ids must be non-null too, or this throws.
                    if (obj.isPostSelected) array.add(obj.id!!)
                }
                // For group "size" with ids 3 and 7 selected, array.toString() is "[3, 7]",
                // stripped to "3,7", giving "&filter[size]=3,7"; spaces inside ids are removed as
                // well.
                if (array.isNotEmpty()) filterText =
                    filterText + "&filter[" + item.id + "]=" + array.toString()
                        .replace("[", "").replace("]", "").replace(" ", "")
                // Cleared so the next group starts with no ids.
                array.clear()
            }
        }

        // With nothing selected filterText stays empty, but the list is still posted before the
        // screen closes.
        cartItemsViewModel.stateResult.value = Pair(filterText, list1)
        (activity as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
    }

    override fun onResetClicked() {

    }
}
