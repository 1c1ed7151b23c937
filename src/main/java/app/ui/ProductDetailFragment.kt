/*
 * Shows one store product and keeps it in step with the cart, the wishlist and related products.
 * onViewCreated reads settings, wires views and observers, and loadProductDetails starts a fetch
 * whose result reaches showProduct through viewModel.selectedValue. showProduct records the
 * product in the view model and ApiData, fills the Compose header held in shownProduct and, for
 * products with variation attributes, requests variations that return through variationsData to
 * showVariations. Choosing options ends in matchVariations and showVariation, which set
 * chosenVariation so ProductInfo and the cart controls follow that variation; scrollOffset carries
 * the quantity the cart methods save.
 */
package app.ui

import ads.ShopUtils
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.cart.ui.ClickHandler
import app.cart.ui.Product
import app.cart.ui.ProductClickListener
import app.cart.ui.ProductListener
import app.databinding.MainScreenBinding
import app.listener.ContentListener
import app.network.NetworkUtils
import app.network.Resource
import app.pages.ActionClickListener
import app.pages.MenuClickListener
import app.repository.ProductDetailsRepository
import app.repository.ProductVariationsCall
import app.text.HtmlUtils
import app.ui.home.HomeScreen
import app.ui2.BaseFragment
import app.ui2.GenericListAdapter
import app.ui2.safeApiCall
import app.utils.ToastUtils
import app.viewmodel.CartViewModel
import app.viewmodel.LoadRelatedVariationsTask
import app.viewmodel.ProductDetailsFetch
import app.viewmodel.ProductDetailsViewModel
import app.viewmodel.ProductDetailsViewModel2
import app.viewmodel.ProductViewModel
import app.viewmodel.RemoveFromWishListCoroutine2
import app.viewmodel.wishList
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.asyncDashboard.Attribute
import com.obdaria.moviesmafia.network.models.asyncDashboard.Image
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.productDetail.ProductDetailsImageModel
import com.obdaria.moviesmafia.network.models.variations.VariationsData
import com.obdaria.moviesmafia.network.models.wishlist.AddWishList
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Product page for the "product_id" argument ("attributes" optionally names the variation to
 * preselect): images (the gallery on a tap), name, prices and discount, stock, reviews summary,
 * variation choices, quantity and add to cart, wishlist and related products.
 */
class ProductDetailFragment :
    BaseFragment<ProductDetailsViewModel2, MainScreenBinding, ProductDetailsRepository>(),
    ContentListener, ProductListener, AMSTitleBar.TitleBarListener {

    companion object {
        /** Read by the click handlers of this screen; it carries no request. */
        const val REQUEST_CODE = 0
    }

    /**
     * Set first thing in onViewCreated; productsUrl, ProductInfo and the wishlist calls read it,
     * so calling any of them before that throws UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData

    /** Quantity last put in the quantity field. */
    @JvmField
    var scrollOffset = 0

    /** Id of the variation to preselect or the one chosen; 0 for none. */
    private var pageIndex = 0

    /** Store reviews are on, so the reviews summary is shown. */
    private var hasReviews = false

    /** The product is in the wishlist. */
    var hasPendingChanges = false

    /** The product has variation attributes that must be chosen before adding it to the cart. */
    var isRefreshing = false

    var variationAdapter: GenericListAdapter<Attribute>? = null

    /**
     * Filled from the "woocommerce_stock_format" setting and stays empty when that setting is
     * absent; ShopUtils.getStockStatus and getContextInfo both use it.
     */
    private var stockFormat = ""
    /**
     * The last variation list received; the preselection in showVariations and matchVariations
     * look variations up by id here, so before the list arrives no variation can be shown.
     */
    private var variations: List<Value> = emptyList()
    /**
     * Compose state: when set, ProductInfo takes prices and stock from it instead of the product,
     * and updateCartQuantity saves the cart line against it; showProduct resets it to null for
     * every loaded product.
     */
    private val chosenVariation = mutableStateOf<Value?>(null)
    /**
     * Compose state behind composeView; while null nothing is drawn, so the header appears only
     * after the first successful load.
     */
    private val shownProduct = mutableStateOf<Value?>(null)
    /**
     * The collector of related products, launched once; later calls to showRelated refresh the
     * list adapter instead of starting a second collector.
     */
    private var relatedJob: Job? = null
    /**
     * Activity-scoped, so cart changes made here are seen by other fragments of the same activity
     * and by the CartCountObserver registered below.
     */
    private val cartViewModel: CartViewModel by activityViewModels()
    /**
     * Activity-scoped: the image list set on a tap stays readable by the next fragment of the same
     * activity.
     */
    private val imagesViewModel: ProductDetailsViewModel by activityViewModels()
    /**
     * Activity-scoped so a product id published by another screen of the activity reaches the
     * observer in onViewCreated.
     */
    private val reviewedViewModel: ProductViewModel by activityViewModels()

    override fun getViewModelClass() = ProductDetailsViewModel2::class.java

    override fun getApp(): Application = requireActivity().application

    /**
     * attachToParent is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        MainScreenBinding.inflate(inflater, container, false)

    override fun createRepository() = ProductDetailsRepository(NetworkUtils.createDefaultApi(deferredTasks))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before the view-model and title-bar setup below, which read defaultData
        // through productsUrl and ProductInfo.
        defaultData = ApiData.getDefaultData(requireContext())
        // When no settings are saved the loop is skipped: stockFormat stays "" and reviews stay
        // hidden. Only the exact value "yes" turns reviews on; "no" or anything else leaves
        // hasReviews false.
        ApiData.getSettingsData(requireContext())?.forEach {
            if (it.id == "woocommerce_stock_format") stockFormat = it.value.toString()
            if (it.id == "woocommerce_enable_reviews") hasReviews = it.value == "yes"
        }
        viewModel.defaultData = defaultData
        viewModel.listener = this
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.titleBar.setRightButton(AMSTitleBar.RightButton.CART)
        binding.titleBar.setTitleBarListener(this)
        // The placeholder shown while a load is in flight; showProduct disposes it once data is
        // bound.
        binding.shimmerComposeView.setContent { HomeScreen.DetailsScreen() }
        // ProductInfo reads both shownProduct and chosenVariation, so changing either redraws the
        // header.
        binding.composeView.setComposeContent { shownProduct.value?.let { ProductInfo(it) } }
        // Refresh reloads the id last shown (viewModel.productId), falling back to the
        // "product_id" argument before the first load; when checkInternet returns false the
        // spinner is stopped at once.
        binding.refreshLayout.setOnRefreshListener {
            if (checkInternet(requireContext(), this)) {
                loadProductDetails(viewModel.productId?.toIntOrNull() ?: requireArguments().getInt("product_id"))
            } else binding.refreshLayout.isRefreshing = false
        }
        binding.inputField.setOnEditorActionListener(QuantityEditorActionListener(this))
        binding.likeIcon.setOnClickListener(ClickHandler(this, 4))
        binding.ratingLayout.setOnClickListener(MenuClickListener(this, 5))
        binding.postList.setProducts(true)
        binding.postList.productListener = this

        // Observers are tied to viewLifecycleOwner, so they are removed with the view and a
        // recreated view registers its own set.
        cartViewModel.cartChanged.observe(viewLifecycleOwner, CartCountObserver(this))
        viewModel.selectedValue.observe(viewLifecycleOwner) { showProduct(it) }
        viewModel.variationsData.observe(viewLifecycleOwner) { showVariations(it) }
        viewModel.availableOptions.observe(viewLifecycleOwner) { onWishlistResult(it) }
        viewModel.wishListResult.observe(viewLifecycleOwner) { onWishlistResult(it) }
        // NewReviewFragment publishes the reviewed product's id: this product reloads when it is the one, so its
        // review count follows at once.
        reviewedViewModel.productId.observe(viewLifecycleOwner) { if (it.toString() == viewModel.productId) loadProductDetails(it) }
        // The first load always uses the argument; Bundle.getInt gives 0 when "product_id" is
        // missing.
        loadProductDetails(requireArguments().getInt("product_id"))
    }

    /**
     * Any null link in the settings chain yields "", and the product request becomes "/<id>"; with
     * base B and id 42 it is "B/42".
     */
    private fun productsUrl() = defaultData.api_version_info?.api_ams_wc_get_products?.apiUrl.orEmpty()

    /**
     * Hides the content and shows the shimmer; fetch returns nothing here, the result arrives via
     * viewModel.selectedValue in showProduct, which reverses the visibility. The launch is
     * cancelled when the view is destroyed.
     */
    fun loadProductDetails(id: Int) {
        binding.nestedScrollView.visibility = View.GONE
        binding.shimmerComposeView.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            ProductDetailsFetch(viewModel, "${productsUrl()}/$id").fetch()
        }
    }

    private fun showProduct(result: Resource<Value>) {
        // Stops the pull-to-refresh spinner on every outcome, success or not.
        binding.refreshLayout.isRefreshing = false
        // On failure the shimmer stays visible and the content hidden; only a toast is shown.
        if (result !is Resource.Success) {
            ToastUtils.makeText(requireContext(), getString(R.string.some_error_occured)).show()
            return
        }
        val product = result.data
        // A variation opens its parent product with the variation preselected.
        val parentId = product.parent_id ?: 0
        // Example: a variation with id 57 and parent_id 12 sets pageIndex to 57 and loads 12;
        // showVariations later finds 57 in the parent's variations and selects it. A parent
        // answers with parent_id 0 or null, which ends the redirect.
        if (parentId != 0) {
            pageIndex = product.id
            loadProductDetails(parentId)
            return
        }
        // pageIndex keeps a redirected or previously chosen variation, including across a refresh;
        // only when it is 0 does the store's ams_default_variation_id decide.
        if (pageIndex == 0) pageIndex = product.ams_default_variation_id
        val attributes = arguments?.getString("attributes") ?: ""
        // getVariationAttributes below reads viewModel.product, so this assignment must come
        // first.
        viewModel.product = product
        viewModel.productId = product.id.toString()
        viewModel.addedProductAttributes = attributes
        // Publishes the product and its attributes globally and adds it to the recent list before
        // any view is filled.
        ApiData.getInstance().selectedProductDetails = Pair(product, attributes)
        ApiData.getInstance().saveRecentProduct(requireContext(), product, attributes)

        binding.titleBar.setTitleBarHeading(HtmlUtils.htmlToText(product.name))
        showImages(product.images.orEmpty())
        // Cleared before shownProduct is set so the header shows the parent's prices until a
        // variation is matched.
        chosenVariation.value = null
        shownProduct.value = product
        binding.ratingLayout.visibility = if (hasReviews) View.VISIBLE else View.GONE
        // A missing or unparsable rating shows zero stars.
        binding.ratingBar.rating = product.average_rating?.toFloatOrNull() ?: 0f
        binding.countText.text = getString(R.string.number_of_reviews, product.rating_count.toString())
        // Wishlist membership comes from the locally saved list of ids, compared as strings, so
        // the heart is right before any network call.
        hasPendingChanges = ApiData.getWishList(requireContext()).contains(product.id.toString())
        showHeart()

        // Listeners are rebound on every load so they capture the product just shown.
        binding.btnAddCart.setOnClickListener(AddToCartClickListener(true, this, product))
        binding.ivPlus.setOnClickListener(ProductClickListener(3, this, product))
        binding.ivMinus.setOnClickListener(ActionClickListener(2, this, product))
        isRefreshing = viewModel.getVariationAttributes().isNotEmpty()
        // Sets the controls for the plain product; for a variable product the add button is then
        // hidden until showVariation calls showCartControls again with a variation.
        showCartControls(product, null)
        if (isRefreshing) {
            binding.btnAddCart.visibility = View.GONE
            viewLifecycleOwner.lifecycleScope.launch {
                // Set on the main thread, this triggers the variationsData observer and so
                // showVariations; a failed result is ignored there and the add button stays
                // hidden.
                viewModel.variationsData.value =
                    safeApiCall(ProductVariationsCall(viewModel.repository, "${productsUrl()}/${product.id}/variations"))
            }
        } else {
            binding.rvVariations.visibility = View.GONE
        }

        // Related products: show flag not 1 hides them; filter null, empty or "default" uses
        // related_ids; "featured" asks for featured products; any other value, e.g. "category",
        // asks for the same categories without this product.
        val settings = defaultData.theme?.app_settings?.product_settings
        val filter = settings?.filter_related_products_by_on_detail_page
        when {
            settings?.show_related_products_bool != 1 -> showRelated(false)
            filter.isNullOrEmpty() || filter == "default" -> loadRelatedProducts(product.related_ids)
            else -> loadFilteredRelatedProducts(filter == "featured")
        }
        binding.shimmerComposeView.visibility = View.GONE
        // The hidden shimmer's endless animation kept running (frames without end); it is composed
        // again when a reload shows it.
        binding.shimmerComposeView.disposeComposition()
        // The content is shown only after every part above is bound.
        binding.nestedScrollView.visibility = View.VISIBLE
    }

    private fun showImages(images: List<Image>) {
        // Each page is bound by ProductImageBinder; a tap stores the tapped position with a copy
        // of the whole image list in the shared view model before opening the gallery.
        binding.pager.adapter = GenericListAdapter(R.layout.layout_item_product_detail_photo, images, false) { position, image, list, view ->
            ProductImageBinder(position, image, list, view)
            view.setOnClickListener {
                imagesViewModel.productImage.value = ProductDetailsImageModel(position, ArrayList(images))
                showFragment(GalleryFragment())
            }
        }
    }

    /** Name, prices with the discount, and stock of the product or of its chosen variation. */
    @Composable
    private fun ProductInfo(product: Value) {
        // Prices and stock follow the chosen variation, while the title below keeps the parent
        // product's name.
        val shown = chosenVariation.value ?: product
        val prices = ShopUtils.getPriceRange(shown, defaultData)
        val settings = ApiData.getSettingsData(requireContext())
        val currency = HtmlUtils.htmlToText(defaultData.currency_symbol)
        // Without saved settings the raw price string is shown unformatted.
        val format = { price: String -> if (settings == null) price else ShopUtils.formatCurrency(price, settings, currency) }
        val stock = ShopUtils.getStockStatus(requireContext(), shown, stockFormat)
        // Any exception from getDiscountBadge, or a null result, means no badge.
        val badge = runCatching { ShopUtils.getDiscountBadge(shown, defaultData).first }.getOrNull()
        Column(Modifier.padding(vertical = 8.dp)) {
            Text(HtmlUtils.htmlToText(product.name), fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Example: on sale with prices ("20", "15") shows 20 struck through, then 15 in
                // bold; a first price that is empty or "0.0" is left out.
                if (shown.on_sale && prices.first.isNotEmpty() && prices.first != "0.0") {
                    Text(
                        format(prices.first),
                        Modifier.padding(end = 8.dp),
                        color = Color.Gray,
                        textDecoration = TextDecoration.LineThrough
                    )
                }
                Text(format(prices.second), fontSize = 18.sp, fontWeight = FontWeight.Bold)
                if (!badge.isNullOrEmpty()) {
                    Text(getString(R.string.percent_off, badge), Modifier.padding(start = 8.dp), color = Color.Red)
                }
            }
            if (!stock.first.isNullOrEmpty()) {
                // stock.second chooses the colour: true uses in_stock, false out_of_stock.
                Text(stock.first!!, color = colorResource(if (stock.second) R.color.in_stock else R.color.out_of_stock))
            }
        }
    }

    private fun showVariations(result: Resource<VariationsData>) {
        // Failed variation loads change nothing.
        if (result !is Resource.Success) return
        variations = result.data
        // Cleared so availability in renderAttribute does not use a previous product's options;
        // while empty every option counts as available.
        viewModel.selectedList.clear()
        // The task runs on Dispatchers.Default; its callback sets up the variation list, then
        // selects the variation whose id equals pageIndex, if there is one.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            LoadRelatedVariationsTask(viewModel, viewModel.product, result.data) {
                VariationsSetupAction(this@ProductDetailFragment).invoke()
                variations.firstOrNull { it.id == pageIndex }?.let { showVariation(it) }
            }.execute()
        }
    }

    @Composable
    fun renderAttributes(attributes: List<Attribute>) {
        // One options block per attribute, in the given order.
        Column { attributes.forEach { renderAttribute(it) } }
    }

    /** The options of one attribute; "choose an option" until one is chosen. */
    @Composable
    fun renderAttribute(attribute: Attribute) {
        val chooseOption = getString(R.string.choose_option_)
        // Keyed on the attribute, so a new attribute object starts from its defaultSelectedValue,
        // or the choose-option text when that is empty.
        val selected = remember(attribute) {
            mutableStateOf(attribute.defaultSelectedValue.ifEmpty { chooseOption })
        }
        Column {
            Text(selected.value, color = Color.Gray)
            Row(Modifier.horizontalScroll(rememberScrollState())) {
                attribute.options.forEach { option ->
                    // An option is selectable when some variation offers it.
                    val available = viewModel.selectedList.isEmpty() ||
                            viewModel.selectedList.any { it[attribute.name.toString()] == option }
                    Text(
                        option,
                        Modifier
                            .padding(end = 8.dp, top = 4.dp)
                            .border(
                                1.dp,
                                if (selected.value == option) Color.Black else Color.LightGray,
                                RoundedCornerShape(6.dp)
                            )
                            .clickable(onClick = AttributeSelectLambda(available, selected, option, attribute, this@ProductDetailFragment))
                            .padding(horizontal = 12.dp, vertical = 6.dp),
                        color = if (available) Color.Unspecified else Color.LightGray
                    )
                }
            }
        }
    }

    /**
     * Looks up the variation whose options match every chosen (attribute, value) pair from index on
     * and shows its price and stock.
     */
    fun matchVariations(index: Int, pairs: ArrayList<Pair<String, String>>, options: ArrayList<HashMap<String, Any?>>) {
        // Example: pairs [(color, red), (size, M)] with index 0 keep only maps with color=red and
        // size=M; index 1 skips the color pair. With no pairs left every option map matches.
        var matches: List<HashMap<String, Any?>> = options
        for (pair in pairs.drop(index)) matches = matches.filter { it[pair.first] == pair.second }
        // No match, or a match without "ID", returns and leaves the previous variation shown.
        val id = matches.firstOrNull()?.get("ID") ?: return
        // Ids are compared as strings because the option map holds "ID" as Any?.
        variations.firstOrNull { it.id.toString() == id.toString() }?.let { showVariation(it) }
    }

    private fun showVariation(variation: Value) {
        // Remembered so a refresh or reload preselects the same variation.
        pageIndex = variation.id
        chosenVariation.value = variation
        showCartControls(viewModel.product, variation)
    }

    /** Quantity controls when the product (or chosen variation) is in the cart, else the add button. */
    private fun showCartControls(product: Value, variation: Value?) {
        val cart = ApiData.getCartProducts(requireContext())
        // A variation's line is found by variationId alone; the plain product needs the same id
        // and an empty variationId, so a variation line is not taken for the product.
        val line = if (variation != null) cart.firstOrNull { it.variationId == variation.id.toString() }
        else cart.firstOrNull { it.id == product.id && it.variationId.isNullOrEmpty() }
        // A missing line or an unparsable quantity gives 0, which shows the add button and hides
        // the counter.
        scrollOffset = line?.quantity?.toIntOrNull() ?: 0
        binding.inputField.setText(scrollOffset.toString())
        binding.rlCartCount.visibility = if (scrollOffset > 0) View.VISIBLE else View.GONE
        binding.btnAddCart.visibility = if (scrollOffset > 0) View.GONE else View.VISIBLE
        // Only the status "outofstock" disables the button; any other status, or none, leaves it
        // enabled.
        binding.btnAddCart.isEnabled = (variation ?: product).stock_status != "outofstock"
    }

    fun addProductToCart(product: Value) {
        // Saves scrollOffset as the quantity, then swaps the button for the counter without
        // rereading the cart.
        updateCartQuantity(product, scrollOffset)
        binding.btnAddCart.visibility = View.GONE
        binding.rlCartCount.visibility = View.VISIBLE
    }

    fun updateCartQuantity(item: Value, quantity: Int) {
        // Example: selectedPairs [(color, red), (size, M)] are saved as "color:red,size:M"; no
        // pairs give "".
        val attributes = viewModel.selectedPairs.joinToString(",") { "${it.first}:${it.second}" }
        saveCartQuantity(requireContext(), item, chosenVariation.value, quantity, attributes)
        cartViewModel.updateCartCount(requireContext())
        // Raises cartChanged, which the CartCountObserver registered in onViewCreated receives.
        cartViewModel.notifyCartChanged()
    }

    private fun loadRelatedProducts(ids: List<Int>?) {
        // The view model's query fields are set before showRelated, which starts or refreshes the
        // collection of optionsState.
        viewModel.selectedOptionId = productsUrl()
        // Example: related_ids [3, 8] give "3,8"; null or empty ids hide the section instead.
        viewModel.selectedOptions = hashMapOf<String, Any?>("include" to ids.orEmpty().joinToString(","))
        showRelated(!ids.isNullOrEmpty())
    }

    /** Related products by the store's filter: featured ones, or others of the same categories. */
    private fun loadFilteredRelatedProducts(featured: Boolean) {
        val product = viewModel.product
        viewModel.selectedOptionId = productsUrl()
        // Example: categories with ids 4 and 9 give "4,9", and this product's own id is excluded;
        // the featured filter sends featured=1.
        viewModel.selectedOptions = if (featured) hashMapOf<String, Any?>("featured" to 1)
        else hashMapOf<String, Any?>(
            "category" to product.categories.orEmpty().joinToString(",") { it.id.toString() },
            "exclude" to product.id
        )
        showRelated(true)
    }

    private fun showRelated(show: Boolean) {
        binding.productsView.visibility = if (show) View.VISIBLE else View.GONE
        binding.postList.visibility = if (show) View.VISIBLE else View.GONE
        // A hidden section returns here without starting or refreshing any collection.
        if (!show) return
        if (relatedJob == null) {
            // First call: collect optionsState into the list through PostListSubmitter. Later
            // calls refresh the paging adapter so it reloads with the new query.
            relatedJob = viewLifecycleOwner.lifecycleScope.launch { viewModel.optionsState.collect(PostListSubmitter(this@ProductDetailFragment)) }
        } else {
            binding.postList.postListAdapter?.refresh()
        }
    }

    fun saveProduct(id: String, callback: (Boolean) -> Unit) {
        // Returns silently when no add URL is configured; then the callback is not called and the
        // progress bar stays hidden.
        val url = defaultData.api_version_info?.api_ams_wc_post_wishlist_add?.apiUrl ?: return
        // When logged out, loggedIn opens the login screen and nothing is sent.
        if (!loggedIn()) return
        // The progress bar stays visible until onWishlistResult hides it.
        binding.progressBar.visibility = View.VISIBLE
        viewModel.wishList(url, AddWishList(id), bearer(), callback)
    }

    /**
     * Same checks as saveProduct; the removal runs in the view's lifecycle scope and is cancelled
     * with the view.
     */
    fun removeSavedProduct(id: String, callback: (Boolean) -> Unit) {
        val url = defaultData.api_version_info?.api_ams_wc_post_wishlist_remove?.apiUrl ?: return
        if (!loggedIn()) return
        binding.progressBar.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            RemoveFromWishListCoroutine2(viewModel, bearer(), url, AddWishList(id), callback).invoke()
        }
    }

    private fun loggedIn(): Boolean {
        // Mode 0 is Context.MODE_PRIVATE; a missing "isLoggedIn" entry counts as logged out.
        val loggedIn = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false)
        if (!loggedIn) showFragment(LoginFragment())
        return loggedIn
    }

    private fun bearer() = "Bearer " + ApiData.getLoginData(requireContext())?.access_token

    /** Both wishlist calls answer with the new list of product ids. */
    private fun onWishlistResult(result: Resource<ArrayList<String>>) {
        // The heart is redrawn on every outcome from hasPendingChanges, which this method does not
        // change.
        binding.progressBar.visibility = View.GONE
        if (result is Resource.Success) {
            // Only a successful answer replaces the saved wishlist and triggers the coupon
            // message.
            ApiData.saveWishList(requireContext(), result.data)
            cartViewModel.showCouponMessage("ProductDetailFragment")
        }
        showHeart()
    }

    private fun showHeart() {
        val icon = if (hasPendingChanges) R.drawable.ic_heart_red else R.drawable.ic_heart
        binding.likeIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), icon))
    }

    /**
     * Supplies the stock format and a context to the related product list.
     */
    override fun getContextInfo() = Pair(stockFormat, requireContext())

    override fun setEmpty(isEmpty: Boolean) {
        // Only hides the related section on an empty result; nothing here shows it again.
        if (isEmpty) binding.productsView.visibility = View.GONE
    }

    override fun setEndReached(endReached: Boolean) {}

    override fun showNoInternet() {}

    override fun onPageLoaded(page: Int, items: List<*>) {}

    override fun setItems(items: List<Product>) {}

    override fun onProductClick(product: Product) {
        // RelatedProductPagingSource puts the product id in description.
        val id = product.description?.toIntOrNull() ?: return
        // Opens a new instance of this screen for the related product.
        showFragment(ProductDetailFragment().apply { arguments = bundleOf("product_id" to id) })
    }

    override fun onProductLongPress(p: Product) {}

    override fun onLoadMore() {}

    override fun onRetry() {
        // Retries the failed page of the related list.
        binding.postList.postListAdapter?.retry()
    }

    override fun onRetry2() {}

    override fun onDismiss() {}

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(leftButton, this)
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {
        // Only the cart button leads anywhere; other right buttons are ignored.
        if (rightButton == AMSTitleBar.RightButton.CART) showFragment(CartFragment())
    }
}
