/*
 * Shows a paged product list whose query comes from store settings, fragment arguments and the
 * user's filter and sort choices, and routes title-bar, cart and wishlist actions to other screens
 * or view models. onViewCreated reads cached profile, settings and cart data from ApiData, fills
 * queryParams, assigns it to the view model as filters, then registers observers before the first
 * draw. Filter and sort choices arrive through the activity-scoped CartItemsViewModel's
 * stateResult and messageState, and each one redraws the list with a paging refresh. Pages the
 * paging source loads come back through onPageLoaded into products, which item clicks and cart
 * changes search by id. One wishlistRequestPending flag spans the add and remove calls and both of
 * their result observers.
 */
package app.ui

import ui.WebViewFragment
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.paging.compose.collectAsLazyPagingItems
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.obdaria.moviesmafia.R
import app.databinding.FragmentProductListComposeBinding
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value
import com.obdaria.moviesmafia.network.models.cart.CartProductItem
import com.obdaria.moviesmafia.network.models.filterSort.FilterResponse
import com.obdaria.moviesmafia.network.models.wishlist.AddWishList
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import app.lib.kotlin.AppUtils
import app.lib.kotlin.htmlToText
import app.network.ApiInterface
import app.network.Resource
import app.network.NetworkUtils
import app.config.AppConfigHolder
import app.cart.ui.PostListActions
import app.cart.ui.ProductListComposables
import app.cart.ui.Product
import app.viewmodel.ProductListViewModel2
import app.viewmodel.getUserProfile
import app.viewmodel.getFilterList
import app.viewmodel.CartItemsViewModel
import app.viewmodel.CartViewModel
import app.viewmodel.FlagsViewModel
import app.viewmodel.SharedDataViewModel
import app.repository.ProductListRepository
import app.ui2.BaseFragment
import ads.ShopUtils
import app.listener.ContentListener
import app.sortfilter.SortFilterListener
import app.sortfilter.SortOptions
import app.sortfilter.SortDialog
import app.sortfilter.SortOption
import com.obvomex.baselibrary.posts.interfaces.ListItem
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener
import app.utils.ToastUtils
import java.util.ArrayList
import java.util.HashMap

/** Product list screen with filter, sort, cart and wishlist actions. */
class ProductListFragment :
    BaseFragment<ProductListViewModel2, FragmentProductListComposeBinding, ProductListRepository>(),
    ContentListener, SortFilterListener, TitleBarListener, PostListActions {

    /**
     * Set from the show_product_search_bool setting in onViewCreated and read again on every
     * right-button click; it decides whether the search screen opens in product or post mode.
     */
    var searchEnabled: Boolean = false
    /**
     * Comes from the "fromSearch" argument; when true, ProductListContent hides the filter, the
     * sort control and the header.
     */
    var fromSearch: Boolean = false
    private var wishlistRequestPending = false

    /**
     * Activity-scoped, so filter and sort choices made outside this fragment reach the stateResult
     * and messageState observers registered in onViewCreated.
     */
    private val filterViewModel: CartItemsViewModel by activityViewModels()
    private val authViewModel: FlagsViewModel by activityViewModels()
    private val sharedDataViewModel: SharedDataViewModel by activityViewModels()
    /**
     * Also activity-scoped; its itemCount drives the cart badge, and its couponResult can force
     * the list to redraw.
     */
    private val cartViewModel: CartViewModel by activityViewModels()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentProductListComposeBinding {
        return FragmentProductListComposeBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<ProductListViewModel2> =
        ProductListViewModel2::class.java

    override fun createRepository(): ProductListRepository {
        return ProductListRepository(NetworkUtils.createDefaultApi(deferredTasks) as ApiInterface)
    }

    override fun getApp(): Application {
        return requireActivity().application
    }

    /**
     * Holds the sort options last built for the dialog; showSortFilterSelectionList replaces them
     * each time it runs.
     */
    private val filterState = SortOptions()
    /**
     * Maps a displayed sort label to the key onSortSelected turns into order and orderby;
     * "priceAsc" is the marker for ascending price. It is replaced with a new map each time the
     * dialog is built.
     */
    private var sortKeyMap = HashMap<String, String>()
    /**
     * This map is assigned to viewModel.filters, and the sort observer keeps writing order and
     * orderby into this same map afterwards.
     */
    private val queryParams = HashMap<String, Any>()
    /**
     * Gains the Value items of every page loaded, in load order; lookups by id in onItemClick and
     * onCartQuantityChanged take the first match.
     */
    private val products = arrayListOf<Value>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Default data is set on the view model before any observer or list draw can use it.
        viewModel.defaultData = ApiData.getDefaultData(requireContext())
        viewModel.listener = this
        // Mended: nothing set loggedIn, which the paging source puts into each card's visibleInCart.
        viewModel.loggedIn = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)
        // The couponResult observer below redraws only when ShopUtils.currentFragment holds some
        // other name, so setting it here blocks that redraw while this screen is the last to set
        // it.
        ShopUtils.currentFragment = "ProductListFragment"
        binding.titleBarPosts.setTitleBarListener(this)
        // The cast to HomeActivity throws a ClassCastException under any other host; the catch
        // prints it and the left button is left unchanged.
        arguments?.let {args ->
            try{
                if (args.containsKey("fromSearch")) {
                    fromSearch = args.getBoolean("fromSearch")
                }
                // Only a "fromBottom" argument that is true changes the left button, to MENU or
                // NONE as shouldShowMenu decides.
                if (args.containsKey("fromBottom") && args.getBoolean("fromBottom")) {
                    if ((requireActivity() as HomeActivity).shouldShowMenu()) {
                        binding.titleBarPosts.setLeftButton(AMSTitleBar.LeftButton.MENU)
                    } else {
                        binding.titleBarPosts.setLeftButton(AMSTitleBar.LeftButton.NONE)
                    }
                }
            }
            catch (e: Exception){
                e.printStackTrace()
            }
        }
        // The cached wishlist is reseeded from the stored profile on every view creation. With no
        // stored profile an empty list is saved; when ams_wishlist is null, the !! throws inside
        // the try, the catch prints it, and an empty list is saved too.
        val defaultData = ApiData
        val response = defaultData.getUserProfileData(requireContext())
        val userWishlist = arrayListOf<String>()
        if (response != null) {
            try {
                if (response.ams_wishlist?.toString()?.isNotEmpty()!!) {
                    userWishlist.addAll(response.ams_wishlist!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        defaultData.saveWishList(
            requireContext(), userWishlist
        )
        val data  = defaultData.getDefaultData(requireContext())
        // Right buttons are added in the order search, cart, wishlist; the title bar gets them
        // only when product_settings exists.
        val rightItems = arrayListOf<AMSTitleBar.RightButton>()
        val productSettings = data.theme?.app_settings?.product_settings
        if (productSettings != null) {
            if(productSettings.show_product_search_bool == 1)
            {
                searchEnabled = true
                rightItems.add(AMSTitleBar.RightButton.SEARCH)
            }
            // The cart icon is left out when the login module is disabled or data.service is 2 or
            // 4.
            if (data.theme?.app_settings?.general_settings?.disable_login_signup_module != 1
                && data.service != 4 && data.service != 2
            )
            {
                rightItems.add(AMSTitleBar.RightButton.CART)
            }
            // The wishlist icon appears only while ShopUtils.apiV2Store is true.
            if(ShopUtils.apiV2Store)
            {
                rightItems.add(AMSTitleBar.RightButton.WISH)
            }
            binding.titleBarPosts.setRightButton(rightItems)
        }

        // An exception at any step stops the rest of this block, but the cart badge, query limit
        // and observers below still run.
        try {
            val defaultData = ApiData

            val settings = defaultData.getSettingsData(requireContext())
            if (settings != null) {
                // Each setting is found by id; only the first match's value is read, and only the
                // exact value "yes" changes anything.
                val isShowReviews = settings.filter {
                    it.id == "woocommerce_enable_review_rating"
                }
                val isShowRatings = settings.filter {
                    it.id == "woocommerce_enable_reviews"
                }
                val isShowOutOfStockProduct = settings.filter {
                    it.id == "woocommerce_hide_out_of_stock_items"
                }
                if (isShowOutOfStockProduct.isNotEmpty()) {
                    if (isShowOutOfStockProduct[0].value == "yes") {
                        // Adds stock_status=instock to the list query when the out-of-stock
                        // setting is "yes".
                        queryParams["stock_status"] = "instock"
                    }
                }

                if (isShowReviews.isNotEmpty()) {
                    if (isShowReviews[0].value == "yes") {
                        viewModel.showReviewRating = true
                    }
                }
                if (isShowRatings.isNotEmpty()) {
                    if (isShowRatings[0].value == "yes") {
                        viewModel.showRatings()
                    }
                }
            }

            binding.titleBarPosts.setTitleBarListener(this)
            // productUrl and query both start as the "product_url" argument; a missing argument
            // becomes the text "null" through toString. The stateResult observer later rebuilds
            // query from productUrl.
            viewModel.productUrl =
                arguments?.getString("product_url").toString()
            viewModel.query =
                arguments?.getString("product_url").toString()
            binding.titleBarPosts.setTitleBarHeading(
                arguments?.getString("productListTitle").toString()
            )

            // The filter URL comes from the "filter_url" argument and, like the values above,
            // becomes "null" text when that argument is missing.
            viewModel.getFilterList(arguments?.getString("filter_url").toString())
            // The default pair from settings is overridden by the "order" and "order_by"
            // arguments. order is always put into queryParams, but orderby only when an "order_by"
            // key exists; for example, arguments holding just order "asc" give order=asc and no
            // orderby.
            val sortPair = ShopUtils.getDefaultSortOrder(
                ApiData.getSettingsData(requireContext())
            )
            var order_by = sortPair.first
            var order = sortPair.second

            if (arguments != null ) {
                arguments?.getString("order")?.let {
                    order = it
                }
            }
            queryParams["order"] = order

            // With arguments null, the !! throws here, and the catch leaves queryParams with order
            // only.
            if (arguments?.containsKey("order_by")!!) {
                arguments?.getString("order_by")?.let {
                    order_by = it
                }
                queryParams["orderby"] = order_by
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The badge starts from the summed quantities of the cached cart, each parsed from text;
        // quantities "2" and "3" give a badge of 5.
        val cartItems = ApiData.getCartProducts(requireContext())
        var totalQuantity = 0
        for (it in cartItems) {
            totalQuantity += it.quantity.toInt()
        }
        updateCartBadge(totalQuantity)

        // Page size 20 is set last, then the whole map is handed to the view model before the
        // observers and the first draw.
        queryParams["limit"] = 20
        viewModel.filters = queryParams
        // Results other than Success are ignored, so the filter lists keep their previous
        // contents.
        viewModel.filterResults.observe(viewLifecycleOwner, Observer {
            when (it) {
                is Resource.Success -> {
                    // Filter results replace the previous ones in the activity-scoped view
                    // model.
                    filterViewModel.selectedItems.clear()
                    filterViewModel.selectedItems.addAll(it.value)
                    filterViewModel.filterItems.clear()
                    filterViewModel.filterItems.addAll(buildFilterList(it.value))
                    // buildFilterList runs a second time, so filterItems and itemList.value hold
                    // separate list objects.
                    filterViewModel.itemList.value = buildFilterList(it.value)
                }

                else -> {
                }
            }
        })

        // The first element is a suffix appended to productUrl, and an empty suffix restores the
        // plain URL; with suffix S the query becomes productUrl followed by S. The list then
        // redraws with a refresh before itemList gets the second element.
        filterViewModel.stateResult.observe(viewLifecycleOwner, Observer {
            if(it.first=="") {
                viewModel.query= viewModel.productUrl
            } else
            {
                viewModel.query= viewModel.productUrl+it.first
            }
            showComposeList(true)
            filterViewModel.itemList.value = it.second
        })

        // messageState carries (order, orderby, flag) as written by onSortSelected; the flag is
        // not read here. Both sort keys are written into queryParams and the list redraws with a
        // refresh.
        filterViewModel.messageState.observe(viewLifecycleOwner, Observer {
            queryParams["order"] = it.first
            queryParams["orderby"] = it.second
            showComposeList(true)
        })

        binding.amsProductListComposeView.setListener(this)
        // The first draw skips the paging refresh, and nothing is drawn here when checkInternet
        // returns false.
        if(checkInternet(requireContext(), this)) {
            showComposeList(pullToRefresh = false)
        }

        // Both wishlist observers hide the progress bar and clear the pending flag first, whatever
        // the result. On Success the returned list is cast to ArrayList<String>, replaces the
        // cached wishlist, and the profile is fetched again; other errors show a toast, and any
        // other state is only logged.
        viewModel.removeWishListResult.observe(viewLifecycleOwner, Observer {
            binding.progressBar.visibility = View.GONE
            wishlistRequestPending = false
            if (it is Resource.Success) {
                val apiData = ApiData
                val mutableList = it.value as ArrayList<String>
                apiData.saveWishList(requireContext(), mutableList)
                refreshUserProfile()
            } else if (it is Resource.Error) {
                // A conflict still means the wishlist changed on the server
                if (it.errorBody?.data?.status == 409) {
                    refreshUserProfile()
                } else
                    ToastUtils
                        .create(requireContext(), getString(R.string.wishlist_remove_error))
                        .show()
            } else {
                AppUtils.log(
                    "WishList------187---------",
                    "Error"
                )
            }
        })

        // Mirrors the remove observer, with its own error message; the coupon message for a
        // successful add is shown from the callback in onAddToWishlist.
        viewModel.addWishListResult.observe(viewLifecycleOwner, Observer {
            binding.progressBar.visibility = View.GONE
            wishlistRequestPending = false
            if (it is Resource.Success) {
                val apiData = ApiData
                val mutableList = it.value as ArrayList<String>
                apiData.saveWishList(requireContext(), mutableList)
                refreshUserProfile()
            } else if (it is Resource.Error) {
                if (it.errorBody?.data?.status == 409) {
                    refreshUserProfile()
                } else
                    ToastUtils
                        .create(requireContext(), getString(R.string.wishlist_add_error))
                        .show()
            } else {
                println("ProductList202")
            }
        })

        // Every profile result first asks cartViewModel to show the coupon message. On Success the
        // profile is saved as Gson JSON, and the cached wishlist is replaced only when
        // ams_wishlist is non-null.
        viewModel.userProfileResult.observe(viewLifecycleOwner, Observer {
            cartViewModel.showCouponMessage("ProductListFragment")
            when (it) {
                is Resource.Success -> {
                    val apiData = ApiData
                    val jsonObject = Gson().toJson(it.value)
                    apiData.saveUserProfileData(
                        requireContext(),
                        jsonObject
                    )
                    it.value.ams_wishlist?.let { it1 ->
                        apiData.saveWishList(
                            requireContext(), it1
                        )
                    }
                }

                else -> {
                    AppUtils.log(
                        "203------------>", "UserProfileError"
                    )
                }
            }
        })

        // The pair is (shown, source screen name): a redraw happens only when shown is true and
        // neither the source nor ShopUtils.currentFragment names this fragment. The inner compose
        // view is reset to empty content first, then the list redraws with a refresh.
        cartViewModel.couponResult.observe(viewLifecycleOwner, Observer {
            if(it.first && it.second!="ProductListFragment" && ShopUtils.currentFragment!="ProductListFragment")
            {
                binding.amsProductListComposeView.composeView.setContent(ProductListComposables.emptyContent)
                showComposeList(true)
            }
        })
        cartViewModel.itemCount.observe(viewLifecycleOwner, Observer {
            updateCartBadge(it)
        })
    }

    /**
     * setContent replaces the whole composition on every call; true makes ProductListContent
     * refresh the paging items during composition.
     */
    private fun showComposeList(pullToRefresh: Boolean) {
        binding.cvProductList.setContent {
            ProductListContent(pullToRefresh)
        }
    }

    // Mended: with today's Compose compiler this skipped when set again with the same pullToRefresh (true),
    // so a second sort or filter change never refreshed the list; it must run on every showComposeList.
    @androidx.compose.runtime.NonSkippableComposable
    @Composable
    fun ProductListContent(
        pullToRefresh: Boolean
    ) {
        // With fromSearch true, filter, sort and header all stay off; otherwise filter and sort
        // follow their config flags being exactly 1, and the header is shown.
        var showFilter = false
        var showSort = false
        var showHeader = false
        if (!fromSearch) {
            showFilter = AppConfigHolder.defaultData?.theme?.app_settings?.product_settings
                ?.show_filter_on_listing_page == 1
            showSort = AppConfigHolder.defaultData?.theme?.app_settings?.product_settings
                ?.show_sort_on_listing_page == 1
            showHeader = true
        }
        // A grid is used only when the style is exactly "grid"; null or any other value gives a
        // list.
        val productViewStyle = AppConfigHolder.defaultData?.theme?.app_settings?.product_settings?.product_view_style
        val viewAsGrid = productViewStyle == "grid"
        // Connectivity is checked again on each composition; offline, the progress bar is hidden
        // and the no-internet image is drawn instead of the list.
        if (ShopUtils.isNetworkConnected(requireContext())) {
            val finalItems = viewModel.productsFlow.collectAsLazyPagingItems()
            if (pullToRefresh)
                finalItems.refresh()
            binding.amsProductListComposeView.ProductListContent(
                finalItems,
                viewAsGrid,
                showFilter,
                showSort,
                showHeader
            )
        } else {
            binding.progressBar.visibility = View.GONE
            binding.amsProductListComposeView.NoInternetImageContent()
        }
    }

    override fun onPageLoaded(
        totalPages: Int,
        new_items: List<*>
    ) {
        // Items that are not Value are dropped before they are appended to products.
        products.addAll(new_items.filterIsInstance<Value>())
    }

    /**
     * The progress bar is always hidden; the empty-state screen appears only when loadMore is true
     * and no product has been collected yet.
     */
    override fun setEmpty(loadMore: Boolean) {
        binding.progressBar.visibility = View.GONE
        if (loadMore && products.isEmpty()) {
            binding.cvProductList.setContent {
                // The inner compose view is reset to empty content before the empty-list screen is
                // drawn.
                binding.amsProductListComposeView.composeView.setContent(ProductListComposables.emptyContent)
                binding.amsProductListComposeView.EmptyListContent()
            }
        }
    }

    /**
     * Replaces the whole list area with the no-internet image.
     */
    override fun showNoInternet() {
        binding.cvProductList.setContent {
            binding.amsProductListComposeView.NoInternetImageContent(true)
        }
    }

    /**
     * A retry draws the list without a paging refresh, and only when checkInternet passes.
     */
    override fun onNetworkRetry() {
        if (checkInternet(requireContext(), this)) {
            showComposeList(false)
        }
    }

    /**
     * searchEnabled is read again from stored default data, so the SEARCH branch uses the current
     * setting.
     */
    override fun onRightButtonClick(rightSelection: AMSTitleBar.RightButton) {
        val defaultData = ApiData
        searchEnabled = defaultData.getDefaultData(requireContext()).theme?.app_settings?.product_settings
            ?.show_product_search_bool == 1
        when (rightSelection) {
            AMSTitleBar.RightButton.WISH -> {
                // The wishlist screen requires the isLoggedIn preference; without it, progress is
                // hidden and the login screen opens instead.
                val ctx = requireContext()
                val preferences = ctx.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                val isUserLoggedIn = preferences.getBoolean("isLoggedIn", false)
                if (!isUserLoggedIn){
                    authViewModel.hideProgress()
                    showFragment(LoginFragment())
                }
                else {
                    showFragment(WishListFragment())
                }
            }

            AMSTitleBar.RightButton.CART -> {
                showFragment(CartFragment())
            }

            // The search screen always gets fromSearch true, plus search_product when product
            // search is enabled, else search_post.
            AMSTitleBar.RightButton.SEARCH -> {
                val searchFragment = SearchFragment()
                val bundle = Bundle()
                bundle.putBoolean("fromSearch", true)
                if (searchEnabled)
                    bundle.putBoolean("search_product", true)
                else
                    bundle.putBoolean("search_post", true)
                searchFragment.arguments = bundle
                showFragment(searchFragment)
            }

            else -> {}
        }
    }

    override fun onRemoveFromWishlist(id: String, successCallback: (b: Boolean) -> Unit) {
        // Only one wishlist request may be in flight. The flag is cleared by the add and remove
        // result observers, or at once when no request is sent, so a second tap is ignored until
        // the server answers.
        if (wishlistRequestPending) return
        wishlistRequestPending = true
        // Remove decides by whether a stored access token exists, while add decides by the
        // isLoggedIn preference.
        val token = ApiData.getLoginData(requireContext())?.access_token ?: ""
        if(token.isNotEmpty()) {
            val value = "Bearer " + token
            val addWishListRequest = AddWishList(id)
            binding.progressBar.visibility = View.VISIBLE
            // The callback passes the request's success straight to the caller; the progress bar
            // and pending flag are reset by the removeWishListResult observer.
            viewModel.removeFromWishList(
                AppConfigHolder.defaultData?.api_version_info?.api_ams_wc_post_wishlist_remove?.apiUrl!!,
                addWishListRequest, value
            ) { success ->
                successCallback(success)
            }
        }
        else {
            wishlistRequestPending = false
            authViewModel.hideProgress()
            showFragment(LoginFragment())
        }
    }

    override fun onAddToWishlist(id: String, onSuccess: (b: Boolean) -> Unit) {
        // This shares the pending flag with onRemoveFromWishlist, so an add and a remove can never run at
        // the same time.
        if (wishlistRequestPending) return
        wishlistRequestPending = true
        val apiData = ApiData
        // With the preference set but no stored token, the header sent is the bare text "Bearer ".
        val token = apiData.getLoginData(requireContext())?.access_token ?: ""
        val preferences = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val isUserLoggedIn = preferences.getBoolean("isLoggedIn", false)
        if (isUserLoggedIn) {
            val value = "Bearer " + token
            val addWishListRequest = AddWishList(id)
            binding.progressBar.visibility = View.VISIBLE
            viewModel.wishList(
                AppConfigHolder.defaultData?.api_version_info?.api_ams_wc_post_wishlist_add?.apiUrl!!,
                addWishListRequest, value
            ) { success ->
                onSuccess(success)
                // A successful add also asks cartViewModel to show the coupon message for this
                // screen.
                if (success){
                    cartViewModel.showCouponMessage("ProductListFragment")}
            }
        } else
        {
            wishlistRequestPending = false
            authViewModel.hideProgress()
            showFragment(LoginFragment())
        }

    }


    override fun onLeftButtonClick(action: AMSTitleBar.LeftButton) {
        // Delegates to the base fragment's left-button handling, passing this fragment.
        handleLeftButtonClick(action,this)
    }

    override fun onRetry() {
        // The new instance gets a copy of the arguments, so both fragments never share one Bundle.
        showFragment(ProductListFragment().apply { arguments = this@ProductListFragment.arguments?.let { Bundle(it) } })
    }

    override fun onRetry3() {
    }

    override fun onClearClicked() {
    }

    override fun onSearchTextChanged(textValue: String) {
    }

    override fun onItemClick(productItem: Product) {
        // Product.description carries the product id as text and is matched against each Value id
        // converted to a string; a product with id 42 matches description "42", and productId
        // becomes 42.
        val selectedValue =
            products.filter { it.id.toString() == productItem.description }[0]
        val productId = productItem.description?.toInt()!!
        // The web view opens only when this flag is exactly 1 and the product has a non-empty
        // permalink; every other case saves the product as recent and opens the detail screen with
        // product_id.
        val productFlag = ApiData.getDefaultData(requireContext())
            .theme?.app_settings?.product_settings
            ?.enable_web_view_interface_bool

        if (productFlag != null) {
            if (productFlag == 1) {
                if (!selectedValue.permalink.isNullOrEmpty()) {
                    val webViewFragment = WebViewFragment()
                    val bundle = Bundle()
                    bundle.putString("url", selectedValue.permalink)
                    webViewFragment.arguments = bundle
                    showFragment(webViewFragment)
                } else {

                    ApiData
                        .getInstance().saveRecentProduct(requireContext(), selectedValue, "")
                    val productDetailFragment = ProductDetailFragment()
                    val bundle = Bundle()
                    bundle.putInt("product_id", productId)
                    productDetailFragment.arguments = bundle
                    showFragment(productDetailFragment)
                }

            } else {
                ApiData
                    .getInstance().saveRecentProduct(requireContext(), selectedValue, "")
                val productDetailFragment = ProductDetailFragment()
                val bundle = Bundle()
                bundle.putInt("product_id", productId)
                productDetailFragment.arguments = bundle
                showFragment(productDetailFragment)
            }

        } else  {

            ApiData
                .getInstance().saveRecentProduct(requireContext(), selectedValue, "")
            val productDetailFragment = ProductDetailFragment()
            val bundle = Bundle()
            bundle.putInt("product_id", productId)
            productDetailFragment.arguments = bundle
            showFragment(productDetailFragment)
        }
    }

    /**
     * The product is found in products the same way as in onItemClick, then located in the cached
     * cart by the id of each cart item's value.
     */
    override fun onCartQuantityChanged(productItem: Product, quantity: Int) {
        var selectedValue =
            products.filter { it.id.toString() == productItem.description }[0]

        val cartItems = ApiData
            .getCartProducts(requireContext())
        val itemNeedingUpdate = cartItems.indexOfFirst {
            it.value?.id == selectedValue.id
        }
        // Zero removes the cart entry at the found index, a present item has its quantity replaced
        // by id, and an absent one is added as a new item.
        if (quantity == 0)
        {
            ApiData
                .removeCartProduct(itemNeedingUpdate, requireContext())
        } else if (itemNeedingUpdate >= 0) {
            ApiData.updateCartQuantity(
                requireContext(), selectedValue.id, quantity.toString()
            )
        } else {
            // The new cart item is built from the product: getPriceRange gives (old, current)
            // prices, each formatted with the settings and the HTML-decoded currency symbol.
            val newItem = CartProductItem()

            val defaultData = ApiData.getDefaultData(requireContext())
            // Settings are required here, since formatCurrency is given apiData!!.
            val apiData = ApiData.getSettingsData(requireContext())

            val pair = ShopUtils.getPriceRange(
                selectedValue, defaultData
            )

            newItem.name = (selectedValue.name.toString())
            newItem.oldPrice = (
                ShopUtils.formatCurrency(
                    pair.first,
                    apiData!!,
                    defaultData.currency_symbol.htmlToText()
                )
            )
            newItem.price = (
                ShopUtils.formatCurrency(
                    pair.second,
                    apiData,
                    defaultData.currency_symbol.htmlToText()
                ))
            newItem.quantity = (quantity.toString())

            // The first image's medium URL is used, with an empty string when there are no images
            // or no medium URL.
            if (!selectedValue.images.isNullOrEmpty()) {
                val imageUrl = selectedValue.images?.get(0)?.medium ?: ""
                newItem.imageUrl = (imageUrl)
            }
            else
            {
                newItem.imageUrl = ("")

            }
            newItem.id = (selectedValue.id)
            // Items added from this list carry no variation id and zero points.
            newItem.variationId = ("")
            newItem.points = (0)
            newItem.stockStatus = (selectedValue.stock_status)
            newItem.value = (selectedValue)
            newItem.onSale = (selectedValue.on_sale)
            newItem.originalProduct = (selectedValue)

            ApiData
                .addToCart(requireContext(), newItem)
        }

        // After every change the cart count is recomputed and a cart change is signalled.
        cartViewModel.updateCartCount(requireContext())
        cartViewModel.notifyCartChanged()
    }

    /**
     * Flattens filter responses into a two-level ListItem tree: each parent takes the filter's id
     * and label, and each child takes a value's label and term_id as text. A null input gives an
     * empty list, and an exception part way returns the parents built so far; one filter with term
     * ids 7 and 9 gives one parent with children "7" and "9".
     */
    private fun buildFilterList(items: List<FilterResponse>?): ArrayList<ListItem> {
        val list = arrayListOf<ListItem>()
        try {
            items.orEmpty().forEach { item ->
                val parent = ListItem()
                parent.id = item.id
                parent.label = item.label
                val children = arrayListOf<ListItem>()
                item.values.forEach { value ->
                    val child = ListItem()
                    child.label = value.label
                    child.id = value.term_id.toString()
                    children.add(child)
                }
                parent.children = children
                list.add(parent)
            }
        } catch (e: Exception){
            e.printStackTrace()
        }
        return list
    }

    /**
     * A label missing from sortKeyMap turns into "null" through toString. "priceAsc" becomes price
     * ascending, and every other key is sent descending; "Price high to low" maps to "price",
     * giving (desc, price). Setting messageState triggers the observer that updates queryParams
     * and redraws.
     */
    override fun onSortSelected(name: String) {
        var sortBy = sortKeyMap[name].toString()
        var sort = "desc"
        if(sortBy=="priceAsc")
        {
            sortBy = "price"
            sort = "asc"
        }
        filterViewModel.messageState.value=Triple(sort,sortBy,true)
    }

    /**
     * observe hands over the held messageState value at once while the view is started, so sortBy
     * and order reflect the last sort choice before the options below are marked selected.
     */
    override fun showSortFilterSelectionList() {
        val settings = ApiData.getSettingsData(requireContext())
        var sortBy = ""
        var order = ""
        // A fresh map means labels from a previous dialog no longer resolve.
        sortKeyMap = HashMap()
        filterViewModel.messageState.observe(viewLifecycleOwner, Observer {
            sortBy = it.second
            order = it.first
        })
        val list = arrayListOf<SortOption>()
        // Only the first settings entry with the catalog default-orderby id is used, and the loop
        // breaks after it; settings must be non-null.
        for (i in 0 until settings!!.size) {
            if (settings[i].id != "woocommerce_default_catalog_orderby") {
                continue
            }
            val options = settings[i].options
            // Each present option gets a fixed index from 0 to 5, whichever others are missing.
            // Ascending price maps to "priceAsc" and descending price to "price", so each is
            // selected only for its own order.
            if (!options.price.isNullOrEmpty()) {
                val selected = sortBy.isNotEmpty() && sortBy == "price" && order == "asc"
                list.add(SortOption(options.price!!, 0, selected))
                sortKeyMap[options.price!!] = "priceAsc"
            }
            if (!options.date.isNullOrEmpty()) {
                val selected = sortBy.isNotEmpty() && sortBy == "date"
                list.add(SortOption(options.date, 1, selected))
                sortKeyMap[options.date!!] = "date"
            }
            if (!options.rating.isNullOrEmpty()) {
                val selected = sortBy.isNotEmpty() && sortBy == "rating"
                list.add(SortOption(options.rating, 2, selected))
                sortKeyMap[options.rating!!] = "rating"
            }
            if (!options.popularity.isNullOrEmpty()) {
                val selected = sortBy.isNotEmpty() && sortBy == "popularity"
                list.add(SortOption(options.popularity, 3, selected))
                sortKeyMap[options.popularity!!] = "popularity"
            }
            if (!options.menu_order.isNullOrEmpty()) {
                val selected = sortBy.isNotEmpty() && sortBy == "menu_order"
                list.add(SortOption(options.menu_order, 4, selected))
                sortKeyMap[options.menu_order!!] = "menu_order"
            }
            if (!options.price_desc.isNullOrEmpty()) {
                val selected = sortBy.isNotEmpty() && sortBy == "price" && order == "desc"
                list.add(SortOption(options.price_desc, 5, selected))
                sortKeyMap[options.price_desc!!] = "price"
            }
            break
        }
        // The dialog shows these options unless the list is empty, when built-in defaults replace
        // them.
        filterState.options = list.toList()
        val dialog = SortDialog()
        dialog.sortOptions = filterState
        // Fall back to built-in options when the store sends none
        if (filterState.options.isNullOrEmpty()) {
            dialog.sortOptions = SortOptions()
            val defaults = arrayListOf<SortOption>()
            defaults.add(SortOption("Latest", 0, false))
            defaults.add(SortOption("Latest", 1, false))
            defaults.add(SortOption("Price low to high", 2, false))
            defaults.add(SortOption("Price high to low", 3, false))
            dialog.sortOptions?.options = defaults.toList()
            sortKeyMap["Latest"] = "date"
            sortKeyMap["Price low to high"] = "priceAsc"
            sortKeyMap["Price high to low"] = "price"
        }
        // optionMap is keyed by name, so a repeated name keeps the last option; the two "Latest"
        // defaults leave one entry, with index 1.
        if (!dialog.sortOptions?.options.isNullOrEmpty()) {
            for (option in dialog.sortOptions?.options!!) {
                dialog.optionMap[option.name] = option
            }
        }
        // With the listener set, a chosen option comes back through onSortSelected.
        dialog.listener = this
        dialog.show(requireActivity().supportFragmentManager, dialog.tag)
    }

    // Mended: nothing opened the filter screen; its choices come back through stateResult (observed above).
    override fun showFilterScreen() = showFragment(ProductFilterFragment())

    override fun setItems(filters: List<Product>) {
    }

    override fun setEndReached(endReached: Boolean) {}

    override fun onRefresh() {
    }

    /**
     * A zero count hides the title-bar badge and leaves the activity badge untouched; any other
     * count shows it and forwards it to HomeActivity.
     */
    fun updateCartBadge(count: Int) {
        if (count == 0) {
            binding.titleBarPosts.setBadgeCount(
                View.GONE, count.toString()
            )
        } else {
            binding.titleBarPosts.setBadgeCount(
                View.VISIBLE, count.toString()
            )
            (activity as HomeActivity).updateCartBadge(count.toString())
        }
    }

    override fun getContextInfo(): Pair<String, Context> {
        // The context is paired with an empty label.
        return Pair("", requireContext())
    }

    /**
     * The profile is requested with the configured URL and a header built from the cached login's
     * token type and access token; with no stored login the header text is "null null".
     */
    private fun refreshUserProfile() {
        val data = ApiData.getDefaultData(requireContext())
        val auth = ApiData.getLoginData(requireContext())

        val vm = viewModel
        vm.getUserProfile(
            data.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
            "${auth?.token_type} ${auth?.access_token}"
        )
    }
}
