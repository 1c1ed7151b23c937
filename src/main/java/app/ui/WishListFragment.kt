/*
 * Shows the signed-in user's wishlist as a paged Compose product list and keeps the locally stored
 * wishlist, profile and cart in step with the server. The fragment binds its own layout into
 * CartBinding and gives the view model the auth header and wishlist URL. It then renders the list,
 * whose paging callbacks fill wishlistValues and toggle the empty-wishlist image. Add and remove
 * taps go through the view model behind the requestInFlight guard; their observers save the
 * returned id list and then refetch the user profile. The profile result is saved and signalled to
 * the shared CartViewModel, while item clicks and quantity changes look products up in
 * wishlistValues.
 */
package app.ui

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.viewbinding.ViewBindings
import com.obvomex.baselibrary.custompost.AMSProductListComposeView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value
import com.obdaria.moviesmafia.network.models.cart.CartProductItem
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.login.LoginData
import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData
import com.obdaria.moviesmafia.network.models.wishlist.AddWishList
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import ads.ShopUtils
import app.network.ApiInterface
import app.network.Resource
import app.cart.ui.PostListActions
import app.cart.ui.Product
import app.cart.ui.ProductListComposables
import app.config.AppConfigHolder
import app.listener.ContentListener
import app.databinding.CartBinding
import app.lib.kotlin.AppUtils
import app.utils.ToastUtils
import app.network.NetworkUtils
import app.repository.ProductListRepository
import app.theme.ImageUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener
import app.ui2.BaseFragment
import app.viewmodel.CartViewModel
import app.viewmodel.ProductDetailsViewModel
import app.viewmodel.WishListViewModel
import ui.WebViewFragment
import app.viewmodel.getUserProfile

/**
 * Supplies BaseFragment with its binding, repository, view model class and Application, and
 * registers itself as the content, title-bar and list-action listener for its own views.
 */
internal class WishListFragment : BaseFragment<WishListViewModel, CartBinding, ProductListRepository>(),
    ContentListener, TitleBarListener, PostListActions {
    /**
     * Activity-scoped, so the same instance is shared with other fragments of the hosting
     * activity; here only its cartRefreshed LiveData is touched.
     */
    private val cartViewModel: ProductDetailsViewModel by activityViewModels()
    /**
     * Activity-scoped CartViewModel used for coupon messages, cart-changed and processing flags,
     * and notifyCartChanged; also exposed through sharedCartViewModel.
     */
    private val sharedViewModel: CartViewModel by activityViewModels()
    /**
     * Set when an add or remove request is sent and cleared by either wishlist observer or when no
     * token is stored, so taps made while a request is pending do nothing.
     */
    var requestInFlight = false

    /**
     * Binds the layout by hand rather than through a generated inflate call, returning a
     * CartBinding only when every required child exists.
     */
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): CartBinding {
        val view = inflater.inflate(R.layout.fragment_wish_list, parent, false)
        // Tracks the id of the first child view that could not be found
        var missingId = R.id.ams_product_list_compose_view
        val rvProductListId: AMSProductListComposeView? =
            ViewBindings.findChildViewById(view, R.id.ams_product_list_compose_view)

        if (rvProductListId != null) {
            missingId = R.id.cv_product_list
            val cvProductListId: ComposeView? = ViewBindings.findChildViewById(view, R.id.cv_product_list)
            if (cvProductListId != null) {
                missingId = R.id.iv_empty_wishlist
                val ivEmptyWishlist: ImageView? = ViewBindings.findChildViewById(view, R.id.iv_empty_wishlist)
                if (ivEmptyWishlist != null) {
                    missingId = R.id.progress_bar
                    val progressBar: ProgressBar? = ViewBindings.findChildViewById(view, R.id.progress_bar)
                    if (progressBar != null) {
                        missingId = R.id.title_bar_posts
                        val titleBar: AMSTitleBar? = ViewBindings.findChildViewById(view, R.id.title_bar_posts)
                        if (titleBar != null) {
                            // The root view is cast to RelativeLayout, so the layout's root must
                            // be that type or this cast throws.
                            return CartBinding(
                                view as RelativeLayout,
                                rvProductListId,
                                cvProductListId,
                                ivEmptyWishlist,
                                progressBar,
                                titleBar
                            )
                        }
                    }
                }
            }
        }

        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

    override fun createRepository(): ProductListRepository {
        // The API client is built with BaseFragment's deferredTasks and wrapped in the repository
        // the view model works with.
        return ProductListRepository(NetworkUtils.createDefaultApi(deferredTasks))
    }

    override fun getViewModelClass(): Class<WishListViewModel> = WishListViewModel::class.java

    override fun getApp(): Application {
        return this.requireActivity().application
    }

    /**
     * Requests the user profile with the profile URL from stored default data and an auth header
     * built as token_type, a space, then access_token; the answer arrives in profileResult. The
     * URL is forced non-null, so missing config throws here.
     */
    private fun fetchUserProfile(fragment: WishListFragment) {
        val content: DefaultData =
            ApiData.getDefaultData(
                fragment.requireContext()
            )
        val sharedPreferences: LoginData? =
            ApiData.getLoginData(
                fragment.requireContext()
            )
        fragment.viewModel
            .getUserProfile(
                content.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
                sharedPreferences?.token_type + " " + sharedPreferences?.access_token
            )
    }

    /**
     * Order matters: the view model gets its default data, listener, auth header and URL before
     * the Compose list is first rendered, and the LiveData observers are registered against
     * viewLifecycleOwner so they stop with the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val content: DefaultData =
            ApiData.getDefaultData(requireContext())
        viewModel.defaultData = content
        viewModel.listener = this

        val sharedPreferences: LoginData? =
            ApiData.getLoginData(requireContext())
        // The header uses a fixed "Bearer " prefix here, unlike fetchUserProfile, which uses the
        // stored token_type.
        viewModel.filter = "Bearer " + sharedPreferences?.access_token
        viewModel.query =
            content.api_version_info?.api_ams_wc_get_wishlist?.apiUrl!!

        // First render does not force a refresh; onRetry and the coupon observer render again with
        // refresh set.
        binding.cvProductList.setContent {
            renderProductList(false)
        }

        binding.titleBarPosties.setTitleBarListener(this)
        // The coupon observer below reads this marker, so setting it here keeps that observer from
        // reloading while this screen is current.
        ShopUtils.currentScreen = "WishListFragment"
        binding.rvProductList.setListener(this)
        val args = arguments
        if (args != null) {
            try {
                // Only when the fragment is opened with fromBottom true does the left button
                // depend on the activity; any other host fails the HomeActivity cast, which is
                // caught, printed and leaves the default left button.
                if (args.containsKey("fromBottom") && args.getBoolean("fromBottom")) {
                    val activity = requireActivity() as HomeActivity
                    if (activity.shouldShowMenu()) {
                        binding.titleBarPosties.setLeftButton(AMSTitleBar.LeftButton.MENU)
                    } else {
                        binding.titleBarPosties.setLeftButton(AMSTitleBar.LeftButton.NONE)
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        binding.titleBarPosties.setTitleBarHeading(resources.getString(R.string.wishlist))
        binding.titleBarPosties.setRightButton(AMSTitleBar.RightButton.CART)

        // Handles remove results: on success the returned value is saved as the wishlist id list
        // and the profile is refetched, which later hides the progress bar and notifies the cart
        // view model.
        viewModel.removeWishListResult.observe(viewLifecycleOwner) {
            requestInFlight = false
            when (it) {
                is Resource.Success -> {
                    ApiData.saveWishList(
                        requireContext(),
                        it.value as ArrayList<String>
                    )
                    fetchUserProfile(this)
                }

                is Resource.Error -> {
                    binding.progressBar.visibility = View.GONE
                    // A 409 status in the error body is treated like success and only refetches
                    // the profile; any other error shows the remove-failed toast.
                    val isProductInCart = it.errorBody?.data?.status == 409
                    if (isProductInCart) {
                        fetchUserProfile(this)
                    } else {
                        ToastUtils.makeToast(
                            requireContext(),
                            getString(R.string.wishlist_remove_error)
                        ).show()
                    }
                }

                else -> {
                    binding.progressBar.visibility = View.GONE
                }
            }
        }

        // Mirrors the remove observer for add results, with the add-failed toast; the progress bar
        // is left to the profile observer here.
        viewModel.wishListIds.observe(viewLifecycleOwner) {
            requestInFlight = false
            when (it) {
                is Resource.Success -> {
                    ApiData.saveWishList(
                        requireContext(),
                        it.value as ArrayList<String>
                    )
                    fetchUserProfile(this)
                }

                is Resource.Error -> {
                    val isProductInCart = it.errorBody?.data?.status == 409
                    if (isProductInCart) {
                        fetchUserProfile(this)
                    } else {
                        ToastUtils.makeToast(
                            requireContext(),
                            getString(R.string.wishlist_add_error)
                        ).show()
                    }
                }

                else -> {
                    println("wishList123")
                }
            }
        }
        // Every profile result hides the progress bar, success or not.
        viewModel.profileResult.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = View.GONE
            when (it) {
                is Resource.Success -> {
                    // Stores the whole profile as JSON, then overwrites the saved wishlist with
                    // the profile's ams_wishlist when present, so the profile becomes the final
                    // source after an add or remove.
                    ApiData.saveUserProfileData(
                        requireContext(),
                        Gson().toJson(it.value)
                    )
                    (it.value as UserProfileData).ams_wishlist?.let { data ->
                        ApiData.saveWishList(
                            requireContext(), data
                        )
                    }
                    // Tags the coupon message with this fragment's name, the same string the
                    // couponResult observer checks before reloading.
                    sharedViewModel.showCouponMessage("WishListFragment")
                    sharedViewModel.cartChanged.value = true
                    sharedViewModel.processing.value = true
                }

                else -> {
                    AppUtils.printLog("125------------>", "UserProfileError")
                }
            }
        }
        // The Pair holds a flag and the tag of the sender; only a true flag can trigger a reload.
        sharedViewModel.couponResult.observe(
            viewLifecycleOwner
        ) { it ->
            if (it.first) {
                // Reloads with refresh only for events tagged by another screen and while
                // currentScreen has been changed from this fragment's marker, hiding the empty
                // image first.
                if (it.second != "WishListFragment" && ShopUtils.currentScreen != "WishListFragment") {
                    binding.ivEmptyWishlist.visibility = View.GONE
                    binding.cvProductList.setContent {
                        renderProductList(true)
                    }
                }
            } else {
                println("135WishList")
            }
        }
    }

    /**
     * Replaces the whole Compose content with the list view's no-internet content instead of the
     * product list.
     */
    override fun showNoInternet() {
        binding.cvProductList.setContent {
            binding.rvProductList.NoInternetImageContent(true)
        }
    }

    /**
     * Renders the list again with refresh set, so the paging items reload from the first page.
     */
    override fun onRetry() {
        binding.cvProductList.setContent {
            renderProductList(true)
        }
    }

    /**
     * Appends each reported page to wishlistValues; the empty image and an empty saved wishlist
     * are shown and stored only when no items have been collected at all.
     */
    override fun onPageLoaded(totalPostItem: Int, posts: List<*>) {
        val wishListPosts = wishlistValues
        wishListPosts.addAll(posts as Collection<Value>)
        if (wishListPosts.isEmpty()) {
            binding.ivEmptyWishlist.visibility = View.VISIBLE
            ApiData.saveWishList(
                requireContext(), arrayListOf<Value>()
            )
        } else {
            binding.ivEmptyWishlist.visibility = View.GONE
        }
    }

    override fun setEmpty(isEmpty: Boolean) {}

    /**
     * Always hides the progress bar; when isLoading is true and nothing has been collected yet,
     * the list area shows the placeholder content.
     */
    override fun setEndReached(isLoading: Boolean) {
        binding.progressBar.visibility = View.GONE
        if (isLoading) {
            if (wishlistValues.isEmpty()) {
                binding.cvProductList.setContent {
                    binding.rvProductList.composeView.setContent(ProductListComposables.placeholderContent)
                }
            }
        }
    }

    override fun setItems(posts: List<Product>) {
    }

    /**
     * Returns an empty label paired with the fragment's context.
     */
    override fun getContextInfo(): Pair<String, Context> {
        return "" to requireContext()
    }

    /**
     * Filled only by onPageLoaded; onItemClick and onCartQuantityChanged match products here by
     * comparing the product id as text with Product.description.
     */
    private val wishlistValues: ArrayList<Value> = arrayListOf()

    /**
     * Composable, so it runs inside setContent and can recompose. With a network it collects the
     * view model's paging flow and draws the list, using a grid layout only when
     * product_view_style is exactly "grid"; without a network it hides the progress bar and shows
     * the no-internet image.
     */
    @Composable
    fun renderProductList(isRefresh: Boolean) {
        val productsViewStyle =
            AppConfigHolder.defaultData?.theme?.app_settings?.product_settings?.product_view_style
        if (ShopUtils.isNetworkAvailable(requireContext())) {
            val wishListItems = viewModel.stateFlow.collectAsLazyPagingItems()
            AppUtils.printLog("ValueOfRefresh", isRefresh.toString())
            if (isRefresh) {
                // Called during composition, so each recomposition with isRefresh true requests a
                // reload of the paged items.
                wishListItems.refresh()
            }
            binding.rvProductList.ProductListContent(
                wishListItems, productsViewStyle == "grid",
                false,
                false,
                true
            )
        } else {
            binding.progressBar.visibility = View.GONE
            binding.rvProductList.NoInternetImageContent()
        }
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        // Left-button handling is delegated to handleLeftButtonClick with this fragment.
        handleLeftButtonClick(button, this)
    }


    override fun onLoadMore() {
    }

    /**
     * Ordinal 3 always opens login; ordinal 4 opens login when the isLoggedIn preference is false
     * or unset, otherwise a new WishListFragment; other buttons do nothing.
     */
    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
        // Right-button actions are matched by their position in the enum
        when (button.ordinal) {
            3 -> {
                showFragment(LoginFragment())
            }

            4 -> {
                val sharedPreferences = requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
                )
                if (!sharedPreferences.getBoolean(
                        "isLoggedIn", false
                    )
                ) {
                    val loginFragment = LoginFragment()
                    showFragment(loginFragment)
                } else {
                    val wishListFragment = WishListFragment()
                    showFragment(wishListFragment)
                }
            }
        }
    }

    /**
     * Sends a remove request for postId with a bearer header and shows the progress bar; onResult
     * is passed the Boolean the view model reports, while the wishlist state itself is updated
     * through removeWishListResult.
     */
    override fun onRemoveFromWishlist(postId: String, onResult: (Boolean) -> Unit) {

        // When there is no token the flag is cleared after the toast; otherwise later add or
        // remove taps are ignored until one of the two observers emits.
        if (!requestInFlight) {
            requestInFlight = true
            val sharedPreferences: LoginData? =
                ApiData.getLoginData(
                    requireContext()
                )
            val token = sharedPreferences?.access_token ?: ""
            if (token.isNotEmpty()) {
                val tokenBearer = "Bearer $token"
                val addWishList = AddWishList(postId)
                binding.progressBar.visibility = View.VISIBLE
                // The remove URL is read from AppConfigHolder and forced non-null, so missing
                // config throws after requestInFlight has been set.
                val content: DefaultData? = AppConfigHolder.defaultData
                viewModel.removeWishList(
                    content?.api_version_info?.api_ams_wc_post_wishlist_remove?.apiUrl!!,
                    addWishList,
                    tokenBearer
                ) {
                    onResult.invoke(it)
                }
            } else {
                ToastUtils.makeToast(
                    requireContext(),
                    resources.getString(R.string.please_login)
                ).show()
                requestInFlight = false
            }
        }
    }

    /**
     * Same flow as onRemoveFromWishlist but calls addWishList with the add URL; results reach the
     * wishListIds observer.
     */
    override fun onAddToWishlist(postId: String, onResult: (Boolean) -> Unit) {
        if (!requestInFlight) {
            requestInFlight = true
            val sharedPreferences: LoginData? =
                ApiData.getLoginData(
                    requireContext()
                )
            val token = sharedPreferences?.access_token ?: ""
            if (token.isNotEmpty()) {
                val tokenBearer = "Bearer $token"
                val addWishList = AddWishList(postId)
                binding.progressBar.visibility = View.VISIBLE
                val content: DefaultData? = AppConfigHolder.defaultData
                viewModel.addWishList(
                    content?.api_version_info?.api_ams_wc_post_wishlist_add?.apiUrl!!,
                    addWishList,
                    tokenBearer
                ) {
                    onResult.invoke(it)
                }
            } else {
                ToastUtils.makeToast(
                    requireContext(),
                    resources.getString(R.string.please_login)
                ).show()
                requestInFlight = false
            }
        }
    }

    override fun onSearchClosed() {
    }

    fun onSearchOpened() {
    }

    fun onLogoClick() {

    }

    override fun onSearchTextChanged(textValue: String) {
    }

    /**
     * Finds the product whose id text equals item.description and parses that description as the
     * id; for id 42 the description must be "42".
     */
    override fun onItemClick(item: Product) {
        val value = wishlistValues.filter {
            it.id.toString() == item.description
        }
        val itemId = item.description!!.toInt()

        val webViewEnabled = ApiData.getDefaultData(
            requireContext()
        ).theme?.app_settings?.product_settings?.enable_web_view_interface_bool
        // A null web-view setting always opens the product detail screen and records the product
        // as recently viewed.
        if (webViewEnabled == null) {
            ApiData.getInstance().saveRecentProduct(requireContext(), value[0], "")

            val productDetailFragment = ProductDetailFragment()
            val args = Bundle()
            args.putInt("product_id", itemId)
            productDetailFragment.arguments = args
            showFragment(productDetailFragment)
        } else {
            val productWebEnable =
                ApiData.getDefaultData(
                    requireContext()
                ).theme?.app_settings?.product_settings?.enable_web_view_interface_bool
            // Only a setting of exactly 1 with a non-empty permalink opens the web view with that
            // URL; any other value falls back to the detail screen.
            if (productWebEnable == 1 && ((value[0].permalink ?: "").isNullOrEmpty().not())) {
                val webViewFragment = WebViewFragment()
                val args = Bundle()
                args.putString("url", value[0].permalink ?: "")
                webViewFragment.arguments = args
                this.showFragment(webViewFragment)
            } else {
                ApiData.getInstance().saveRecentProduct(
                    requireContext(),
                    value[0],
                    ""
                )

                val productDetailFragment = ProductDetailFragment()
                val args = Bundle()
                args.putInt("product_id", itemId)
                productDetailFragment.arguments = args
                showFragment(productDetailFragment)
            }
        }
    }

    /**
     * Edits the locally stored cart for the matching product: quantity 0 removes the entry at the
     * found index, a found entry gets its quantity updated, and otherwise a new cart item is built
     * and added.
     */
    override fun onCartQuantityChanged(item: Product, quantity: Int) {
        val value = wishlistValues.filter {
            it.id.toString() == item.description
        }
        // Stays -1 when the product is not in the cart; the loop stops at the first entry whose
        // product id matches.
        var indexOfFItem = -1
        val cartItems = ApiData.getCartProducts(
            requireContext()
        )
        val updateItem = CartProductItem()
        for (iterateValue in cartItems.withIndex()) {
            if (iterateValue.value.value?.id == value[0].id) {
                indexOfFItem = iterateValue.index

                break
            }
        }
        if (quantity == 0) {
            ApiData.removeCartProduct(
                indexOfFItem, requireContext()
            )
        } else if (indexOfFItem >= 0) {
            ApiData.updateCartQuantity(
                requireContext(), value[0].id, quantity.toString()
            )
        } else {

            val contentData = ApiData.getDefaultData(
                requireContext()
            )
            val settingsData = ApiData.getSettingsData(
                requireContext()
            )
            // The price pair's first value is formatted as the old price and its second as the
            // current price, both with the currency symbol converted from HTML to text.
            val priceLabel = ShopUtils.getProductPrices(value[0], contentData)
            updateItem.name = value[0].name.toString()
            updateItem.oldPrice = ShopUtils.formatPrice(
                priceLabel.first,
                settingsData!!,
                ImageUtils.htmlToText(contentData.currency_symbol)
            )
            updateItem.price = ShopUtils.formatPrice(
                priceLabel.second,
                settingsData,
                ImageUtils.htmlToText(contentData.currency_symbol)
            )
            updateItem.quantity = quantity.toString()
            // Uses the first image's medium URL, or an empty string when there are no images or
            // that URL is null.
            if (!value[0].images.isNullOrEmpty()) {
                updateItem.imageUrl = (value[0].images?.get(0)?.medium ?: "")
            } else {
                updateItem.imageUrl = ""
            }
            updateItem.id = value[0].id
            updateItem.variationId = ""
            updateItem.points = 0
            updateItem.stockStatus = value[0].stock_status
            updateItem.value = value[0]
            updateItem.onSale = value[0].on_sale
            updateItem.originalProduct = value[0]
            ApiData.addToCart(
                requireContext(), updateItem
            )
        }

        cartViewModel.cartRefreshed.observe(viewLifecycleOwner) {
        }

        // Notifies the shared cart view model after the local cart has been changed, so other
        // screens of the activity can react.
        sharedCartViewModel().notifyCartChanged()

        val totalItem = ApiData.getCartProducts(
            requireContext()
        ).size
        // The badge count is taken from the cart size after the change; the activity badge is
        // updated only when the cart is not empty, and the first argument passed to setBadgeCount
        // differs between the empty and non-empty cases.
        if (totalItem == 0) {
            binding.titleBarPosties.setBadgeCount(8, totalItem.toString())
        } else {
            binding.titleBarPosties.setBadgeCount(0, totalItem.toString())
            val home = activity as HomeActivity
            home.updateCartBadge(totalItem.toString())
        }
    }

    /**
     * Gives callers the activity-scoped CartViewModel held in sharedViewModel.
     */
    fun sharedCartViewModel(): CartViewModel {
        return sharedViewModel
    }
}
