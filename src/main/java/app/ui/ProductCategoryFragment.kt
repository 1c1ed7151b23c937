/*
 * Shows a product category list that comes either from a network request made through
 * ProductCategoryViewModel or from a child list handed over by an earlier instance of the same
 * fragment, which is chosen by the is_category_child_list argument. Server categories and stored
 * items are both turned into PageItem trees held in the shared categories field, which is pushed
 * to the list view with updateList. Selecting a category opens ProductListFragment with search and
 * filter URLs built from that item. Tapping a category that has children saves those children as
 * JSON and opens a new instance of this fragment in child-list mode. The view also sets up ads in
 * one of two ways, keeps the cart badges current through the activity-scoped
 * ProductDetailsViewModel, and builds its binding by hand in createBinding.
 */
package app.ui

import android.app.Application
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import app.cart.ui.Product
import app.databinding.CategoryListBinding
import app.pages.PageDetailListener
import app.pages.PageItem
import app.pages.PageModel
import app.repository.ProductCategoryRepository
import app.ui2.BaseFragment
import app.ui2.BaseRepository
import app.viewmodel.ProductCategoryViewModel
import app.viewmodel.ProductDetailsViewModel
import ads.AdManager
import ads.ShopUtils
import app.ads.AdLoader
import app.network.NetworkUtils
import com.obvomex.baselibrary.custompages.AMSCustomCategoryListView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.productCategory.Children
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import app.config.AppConfigHolder
import listeners.RefreshListener
import app.network.ApiInterface
import app.network.Resource

/**
 * Acts as the page listener for its own list view, so clicks and title-bar buttons from
 * AMSCustomCategoryListView come back to the overrides below.
 */
class ProductCategoryFragment: BaseFragment<ProductCategoryViewModel, ViewBinding, BaseRepository>(), PageDetailListener {
    /**
     * Holds the items currently shown by the list view; it belongs to the fragment instance rather
     * than to the view, so it outlives one view and is reused when onViewCreated runs again.
     */
    val categories = ArrayList<PageItem>()
    /**
     * Set from the category_url argument only in network mode; it stays empty in child-list mode.
     */
    var categoryUrl = ""
    /**
     * Set in onViewCreated and then used there to turn off pull-to-refresh.
     */
    var isChildCategoryList = false

    override fun onBackPressed() {

    }

    override fun onCategoryClicked(url: String?, title: String?, isExternalLink: Boolean) {

    }

    override fun setFooter(positionItem: Product) {

    }

    override fun setTitleBarListener(button: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(button, this)
    }

    /**
     * Only the cart button does anything here; every other right button is ignored.
     */
    override fun setTitleBarMenuListener(button: AMSTitleBar.RightButton) {
        when (button) {
            AMSTitleBar.RightButton.CART -> showFragment(CartFragment())
            else -> {
            }
        }
    }

    override fun showPage(positionItem: PageModel) {

    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun setPageTitle(title: String) {

    }

    override fun attachContent(position: Int,
                               pageSlot: View,
                               pageCustoms: List<*>) {
    }

    companion object {
        const val defaultIndex = 0

        /**
         * Recursively maps server Children into PageItem: title is the name with HTML decoded,
         * description holds term_id as text, and url holds parent as text. Every node must have a
         * non-null children list, with leaves using an empty list, or the !! throws.
         */
        fun convertChildren(childList: List<Children>): ArrayList<PageItem> {
            val pageItems = ArrayList<PageItem>()
            for (i in childList.indices) {
                val item = childList[i]
                val pageItem = PageItem()
                // Html.fromHtml decodes entities and drops tags, so a name of "Tea &amp; Coffee"
                // becomes "Tea & Coffee".
                pageItem.title = Html.fromHtml(item.name.toString(), 0).toString()
                pageItem.description = item.term_id.toString()
                pageItem.url = item.parent.toString()
                val subChildList = item.children
                pageItem.children = convertChildren(subChildList!!)
                pageItems.add(pageItem)
            }
            return pageItems
        }

        /**
         * Makes a deep copy of a PageItem tree so the fragment's list does not share nodes with
         * its source. As in convertChildren, every children list must be non-null, and a null
         * description or url becomes the text "null".
         */
        fun copyCategoryTree(source: List<PageItem>): ArrayList<PageItem> {
            val copy = ArrayList<PageItem>()
            for (i in source.indices) {
                val item = source[i]
                val copiedItem = PageItem()
                // The title goes through Html.fromHtml a second time, even if it was already
                // decoded.
                copiedItem.title = Html.fromHtml(item.title.toString(), 0).toString()
                copiedItem.description = item.description.toString()
                copiedItem.url = item.url.toString()
                val subChildren = item.children
                copiedItem.children = copyCategoryTree(subChildren!!)
                copy.add(copiedItem)
            }
            return copy
        }
    }

    override fun onItemSelected(positionItem: PageItem) {
        // getDefaultSortOrder returns a pair: first is the order-by field and second is the
        // direction, and both are passed on unchanged.
        val sortOrderDetails = ShopUtils.getDefaultSortOrder(ApiData.getSettingsData(requireContext()))
        val orderBy = sortOrderDetails.first
        val order = sortOrderDetails.second
        val productListFragment = ProductListFragment()
        val data = Bundle()
        data.putString("productListTitle", positionItem.title)
        val defaultData = AppConfigHolder.defaultData
        // description carries the category term_id, so the search URL filters by that id; the
        // title is added as raw text without URL encoding.
        data.putString(
            "product_url",
            "${defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?category=${positionItem.description}&category_title=${positionItem.title}"
        )
        data.putString(
            "filter_url",
            "${defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl}?category=${positionItem.description}"
        )
        data.putString("order", order)
        data.putString("order_by", orderBy)
        data.putBoolean("is_sticky", true)
        productListFragment.arguments = data
        showFragment(productListFragment)
    }

    /**
     * Categories with no children, or a null children list, do nothing here, so only branches open
     * a new list.
     */
    override fun openChildCategories(positionItem: PageItem) {
        val childCateList = positionItem.children
        if (!childCateList.isNullOrEmpty()) {
            // Gson serializes the children, including their nested children, to JSON and stores it
            // in private preferences under category_child_list. apply writes in the background
            // before the new fragment is shown.
            val gson = Gson()
            val s = gson.toJson(childCateList)
            val sp = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", android.content.Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = sp.edit()
            editor.putString("category_child_list", s)
            editor.apply()
            val fragment = ProductCategoryFragment()
            val bundle = Bundle()
            val defaultData = AppConfigHolder.defaultData
            // The URL ends in an empty category parameter, but the child-list flag set below sends
            // the new instance down the branch that never fetches it.
            bundle.putString(
                "category_url",
                "${defaultData?.api_version_info?.api_ams_wc_get_all_categories?.apiUrl}?category="
            )
            bundle.putString("category_title", positionItem.title)
            bundle.putBoolean("is_category_child_list", true)
            fragment.arguments = bundle
            showFragment(fragment)
        }
    }


    /**
     * Scoped to the activity, so cart changes made on other screens reach the observer registered
     * below.
     */
    val detailsViewModel: ProductDetailsViewModel by activityViewModels()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val data = ApiData.getDefaultData(requireContext())
        //Monetization
        val isIV1 = data.theme?.app_monetization?.implementation_version.isNullOrEmpty() || data.theme?.app_monetization?.implementation_version == "1"
        if (!isIV1) {
            val adManager = AdManager(requireActivity())
            adManager.showAds(requireActivity(), data, "product_cat", (binding as CategoryListBinding).categoryList.topAdView, (binding as CategoryListBinding).categoryList.bottomAdView)
        }
        //menu/back
        try {
            // When fromBottom is true, the left button is MENU or NONE depending on the activity.
            // When it is false, the button is BACK. When the key is missing, the left button is
            // left unchanged.
            if (arguments?.containsKey("fromBottom") == true) {
                if (arguments?.getBoolean("fromBottom") == true) {
                    // This cast assumes the host is HomeActivity; if it is not, the exception is
                    // caught at the end of this block.
                    val mContext: HomeActivity = requireActivity() as HomeActivity
                    if (mContext.shouldShowMenu()) {
                        (binding as CategoryListBinding).categoryList.setLeftButton(AMSTitleBar.LeftButton.MENU)
                    } else {
                        (binding as CategoryListBinding).categoryList.setLeftButton(AMSTitleBar.LeftButton.NONE)
                    }
                } else {
                    (binding as CategoryListBinding).categoryList.setLeftButton(AMSTitleBar.LeftButton.BACK)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        (binding as CategoryListBinding).categoryList.setPageListener(this)
        try {
            (binding as CategoryListBinding).categoryList.setTitleHeading(arguments?.getString("category_title").toString())
            // With null arguments the !! throws, and the catch below then skips both loading
            // paths, leaving the list empty.
            if (arguments?.containsKey("is_category_child_list")!! && arguments?.getBoolean("is_category_child_list") == true) {
                isChildCategoryList = arguments?.getBoolean("is_category_child_list") == true
                // loadCategories appends rather than replaces, so it is only called when
                // categories is empty. A recreated view with items already loaded just shows them
                // again.
                if (categories.isEmpty()) loadCategories(ApiData.getCategoryChildList(requireContext()))
                else (binding as CategoryListBinding).categoryList.updateList(categories)
            } else {
                categoryUrl = arguments?.getString("category_url").toString()
                // The request is sent only when checkInternet returns true; otherwise nothing is
                // loaded here.
                if (checkInternet(requireContext(), this)) {
                    (viewModel as ProductCategoryViewModel).getProductCategory(categoryUrl)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //cart button
        (binding as CategoryListBinding).categoryList.setRightButton(AMSTitleBar.RightButton.CART)
        (binding as CategoryListBinding).categoryList.swipeRefreshLayout.setEnabled(false)
        //category response
        (viewModel as ProductCategoryViewModel).productCategories.observe(viewLifecycleOwner) {
            (binding as CategoryListBinding).refreshLayout.isRefreshing = false
            // The refresh indicator above is stopped for every emission, including errors and any
            // other states, before the result is handled.
            when (it) {
                is Resource.Success -> {
                    val categoryList = it.data
                    // Each top-level category is mapped the same way as convertChildren, and the
                    // items replace the contents of the shared categories list before it is passed
                    // to the view.
                    categories.clear()
                    for (i in categoryList.indices) {
                        val categoryDataItem = categoryList[i]
                        val pageItem = PageItem()
                        pageItem.title = Html.fromHtml(categoryDataItem.name.toString(), 0).toString()
                        pageItem.description = categoryDataItem.term_id.toString()
                        pageItem.url = categoryDataItem.parent.toString()
                        val childList = categoryDataItem.children
                        pageItem.children = convertChildren(childList!!)
                        categories.add(pageItem)
                    }
                    (binding as CategoryListBinding).categoryList.updateList(categories)
                }
                is Resource.Error -> {

                }
                else -> Unit
            }
        }
        //monetization
        val isIV12 = data.theme?.app_monetization?.implementation_version.isNullOrEmpty() || data.theme?.app_monetization?.implementation_version == "1"
        // Runs when implementation_version is missing, empty or "1", which is the case the
        // AdManager path above skips.
        if (isIV12) {
            try {
                val pageToggle = data.theme?.app_monetization?.android?.product_categories_page_toggle
                // Ads load only when the page toggle is set and not zero. Only the first
                // configured ad is used, and it is skipped if its unit id is empty.
                if (pageToggle != null && pageToggle != 0) {
                    data.theme?.app_monetization?.android?.product_categories_page_ads?.takeIf { it.isNotEmpty() }?.let { ads ->
                        val ad = ads[0]
                        if (ad.ad_unit_id.isNullOrEmpty()) return@let
                        val adLoader = AdLoader()
                        val topAdView = (binding as CategoryListBinding).categoryList.topAdView
                        val bottomAdView = (binding as CategoryListBinding).categoryList.bottomAdView
                        adLoader.loadAds(
                            requireActivity(),
                            ad.ad_unit_id.orEmpty(),
                            ad.ad_position.orEmpty(),
                            topAdView,
                            bottomAdView
                        ) {}
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        //cart initialize
        val cartItemQuantity = ApiData.getCartProducts(requireContext()).size
        // A count of zero hides the fragment's badge, while the activity's badge is updated with
        // the count in both cases.
        if (cartItemQuantity == 0) {
            (binding as CategoryListBinding).categoryList.setBadgeCount(View.GONE, cartItemQuantity.toString())
            (activity as HomeActivity).updateCartBadge(cartItemQuantity.toString())
        } else {
            (binding as CategoryListBinding).categoryList.setBadgeCount(View.VISIBLE, cartItemQuantity.toString())
            (activity as HomeActivity).updateCartBadge(cartItemQuantity.toString())
        }
        // This re-reads the cart each time cartRefreshed emits true, so both badges follow changes
        // made from the shared activity view model. Emissions of false are ignored.
        val callback: Observer<Boolean> = Observer {
            if (it) {
                val cartItemQuantity2 = ApiData.getCartProducts(requireContext()).size
                if (cartItemQuantity2 == 0) {
                    (binding as CategoryListBinding).categoryList.setBadgeCount(View.GONE, cartItemQuantity2.toString())
                    (activity as HomeActivity).updateCartBadge(cartItemQuantity2.toString())
                } else {
                    (binding as CategoryListBinding).categoryList.setBadgeCount(View.VISIBLE, cartItemQuantity2.toString())
                    (activity as HomeActivity).updateCartBadge(cartItemQuantity2.toString())
                }
            }
        }
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // added again on the next onViewCreated.
        detailsViewModel.cartRefreshed.observe(viewLifecycleOwner, callback)

        //refresh
        (binding as CategoryListBinding).refreshLayout.let {
            it.setOnRefreshListener(
                RefreshListener(
                    this
                )
            )
        }
        // A child list has no URL to reload, so pull-to-refresh is turned off in that mode.
        if(isChildCategoryList){
            (binding as CategoryListBinding).refreshLayout.setEnabled(false)
        }

    }

    /**
     * Adds copies of the given items to categories without clearing it first, then shows the whole
     * list. A null title becomes an empty string, and each children list must be non-null.
     */
    fun loadCategories(topItems: List<PageItem>) {
        for (i in topItems.indices) {
            val item = topItems[i]
            val pageItem = PageItem()
            pageItem.title = Html.fromHtml(item.title ?: "", 0).toString()
            pageItem.description = item.description.toString()
            pageItem.url = item.url.toString()
            val childList = item.children
            pageItem.children = copyCategoryTree(childList!!)
            categories.add(pageItem)
        }
        (binding as CategoryListBinding).categoryList.updateList(categories)
    }

    override fun getApp(): Application {
        return requireActivity().application
    }

    override fun createRepository(): BaseRepository {
        // The service is built with deferredTasks and cast to ApiInterface, and the repository
        // wraps it for the view model.
        val service = NetworkUtils.createDefaultApi(deferredTasks) as ApiInterface
        return ProductCategoryRepository(service)
    }

    override fun getViewModelClass(): Class<ProductCategoryViewModel> {
        return ProductCategoryViewModel::class.java
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        // Builds the binding by hand: the layout is inflated without attaching it, and the three
        // views that CategoryListBinding needs are looked up by id.
        val view: View = inflater.inflate(R.layout.fragment_product_category, container, false)
        val categoryList = view.findViewById<AMSCustomCategoryListView>(R.id.custAllPagesView)
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        val swipeRefresh = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        if (categoryList == null || progressBar == null || swipeRefresh == null) {
            // If several views are missing, the first null one in this order is reported. For
            // example, a layout that has no progressBar and no swipe_refresh names progressBar.
            val missingId = when {
                categoryList == null -> R.id.custAllPagesView
                progressBar == null -> R.id.progressBar
                else -> R.id.swipe_refresh
            }
            val resName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resName")
        }
        // The root view of the layout must be a FrameLayout, or this cast throws.
        return CategoryListBinding(view as FrameLayout, categoryList, swipeRefresh)
    }
}
