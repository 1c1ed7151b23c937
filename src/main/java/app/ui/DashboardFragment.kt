/*
 * Builds the shop's home screen: it loads the stored defaults and settings, sets up the title bar,
 * and draws the dashboard sections in a ComposeView from the Compose state held in sections. The
 * stored dashboard is drawn first. A successful async dashboard result from the view model is
 * saved and then replaces it, which recomposes the list. A tapped tile goes through openValue to a
 * post, page, web, product or category screen. openProduct, updateDiscountBadge,
 * updateCartQuantity and the wishlist calls are public entry points that use this fragment's
 * defaults, cart view model and view model. The top-level saveCartQuantity rewrites one stored
 * cart line.
 */
package app.ui

import ads.ShopUtils
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.databinding.FragmentHomeBinding
import app.network.NetworkUtils
import app.network.Resource
import app.repository.HomeRepository
import app.text.HtmlUtils
import app.ui.home.HomeScreen
import app.ui2.BaseFragment
import app.viewmodel.CartViewModel
import app.viewmodel.HomeRemoveWishListTask
import app.viewmodel.HomeViewModel
import app.viewmodel.HomeWishListTask
import app.viewmodel.getAsyncDashboard
import coil.compose.AsyncImage
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.asyncDashboard.DashboardDataItem
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.wishlist.AddWishList
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import kotlinx.coroutines.launch
import ui.WebViewFragment
import app.adapters.DashboardClickListener as PostsClickListener
import app.cart.ui.DashboardClickListener as SaleClickListener

/**
 * Home screen: the enabled sections of the async dashboard (banners, products, posts, pages,
 * categories), drawn in Compose. The stored dashboard shows at once and the fresh one replaces it.
 */
class DashboardFragment : BaseFragment<HomeViewModel, FragmentHomeBinding, HomeRepository>(),
    AMSTitleBar.TitleBarListener {

    companion object {
        /** Gap between dashboard sections, in dp. */
        const val ITEM_SPACING = 10
    }

    /**
     * Set at the start of onViewCreated and read by nearly every later method and by each composed
     * tile, so none of them may run before the view is created.
     */
    lateinit var defaultData: DefaultData

    /** The woocommerce_stock_format setting, as ShopUtils.getStockStatus expects it. */
    var currentQuery = ""

    /** True when store reviews are on; product ratings are shown only then. */
    var isLoading = false

    /** Activity-wide cart state; wishlist changes are announced through it. */
    val sharedViewModel: CartViewModel by activityViewModels()

    /**
     * Stays null until some dashboard is known, and DashboardContent shows HomeScreen.MainScreen
     * in that case. It only ever holds items whose enable is 1. Because it is Compose state,
     * assigning it recomposes the list.
     */
    private val sections = mutableStateOf<List<DashboardDataItem>?>(null)

    override fun getViewModelClass() = HomeViewModel::class.java

    override fun getApp(): Application = requireActivity().application

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentHomeBinding.inflate(inflater, container, false)

    override fun createRepository() = HomeRepository(NetworkUtils.createDefaultApi(deferredTasks))

    /**
     * Order matters: defaultData and the two setting flags must be filled before setContent,
     * because Tile reads them while composing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        defaultData = ApiData.getDefaultData(context)
        // Each matching id overwrites its field. When settings are missing or lack an id, the
        // empty string and false stay.
        ApiData.getSettingsData(context)?.forEach {
            if (it.id == "woocommerce_stock_format") currentQuery = it.value.toString()
            // Only the exact value "yes" turns reviews on; any other value gives false.
            if (it.id == "woocommerce_enable_reviews") isLoading = it.value == "yes"
        }
        binding.amsTitleBar.setTitleBarHeading(defaultData.app_name)
        val activity = requireActivity()
        // The menu button shows only inside a HomeActivity whose shouldShowMenu is true; any other
        // host gets no left button.
        binding.amsTitleBar.setLeftButton(
            if (activity is HomeActivity && activity.shouldShowMenu()) AMSTitleBar.LeftButton.MENU
            else AMSTitleBar.LeftButton.NONE
        )
        binding.amsTitleBar.setRightButton(listOf(AMSTitleBar.RightButton.SEARCH, AMSTitleBar.RightButton.CART))
        // Registering here routes title bar taps to onLeftButtonClick and onRightButtonClick
        // below.
        binding.amsTitleBar.setTitleBarListener(this)
        binding.composeView.setContent { DashboardContent() }

        // The stored copy shows at once. When nothing is stored, the safe call leaves sections
        // null, so the placeholder shows until the network result arrives.
        sections.value = ApiData.getDashboardData(context)?.filter { it.enable == 1 }
        // Only Success counts; a loading or error result keeps whatever is already shown. Saving
        // before assigning means the next start draws this fresh copy from storage.
        viewModel.dashboard.observe(viewLifecycleOwner) {
            if (it is Resource.Success) {
                ApiData.saveDashboardData(requireContext(), it.data)
                sections.value = it.data.filter { item -> item.enable == 1 }
            }
        }
        // Wishlist results and cart-id results share one handler.
        viewModel.wishListIds.observe(viewLifecycleOwner) { onWishlistResult(it) }
        viewModel.cartIds.observe(viewLifecycleOwner) { onWishlistResult(it) }
        sharedViewModel.itemCount.observe(viewLifecycleOwner) {
            // A count of 0 hides the badge; a count of 3 shows it with the text "3".
            binding.amsTitleBar.setBadgeCount(if (it == 0) View.GONE else View.VISIBLE, it.toString())
        }
        // Recounts the stored cart so the badge is correct as soon as the screen opens.
        sharedViewModel.updateCartCount(context)
        val url = defaultData.api_version_info?.api_ams_wc_get_async_dashboard?.apiUrl
        // Without an async dashboard URL nothing is fetched and the stored copy stays. The view
        // lifecycle scope cancels the request when the view is destroyed.
        if (url != null) viewLifecycleOwner.lifecycleScope.launch { viewModel.getAsyncDashboard(url) }
    }

    @Composable
    fun DashboardContent() {
        // Reading sections.value inside the composable subscribes it, so every later assignment
        // redraws the list.
        val list = sections.value
        if (list == null) {
            HomeScreen.MainScreen()
            return
        }
        LazyColumn(Modifier.fillMaxSize()) {
            // One Section is composed lazily per enabled item, in server order.
            items(list.size) { Section(list[it]) }
        }
    }

    @Composable
    private fun Section(section: DashboardDataItem) {
        // A null value list counts as empty, and an empty section draws nothing, not even its
        // label.
        val values = section.value.orEmpty()
        if (values.isEmpty()) return
        // A null listener, meaning an item type with no "view all" screen, hides the link.
        val more = moreListener(section)
        // Half the spacing above and half below, so two neighbouring sections sit 5 + 5 = 10 dp
        // apart.
        Column(Modifier.padding(vertical = (ITEM_SPACING / 2).dp)) {
            Row(Modifier.fillMaxWidth().padding(horizontal = ITEM_SPACING.dp)) {
                // Labels may carry HTML, so they are turned into plain text. The weight pushes
                // "view all" to the row's end.
                Text(
                    HtmlUtils.htmlToText(section.label),
                    Modifier.weight(1f),
                    fontWeight = FontWeight.Bold
                )
                if (more != null) {
                    // These listeners take a View, but Compose has none to give, so null is passed
                    // as the clicked view.
                    Text(getString(R.string.view_all), Modifier.clickable { more.onClick(null) })
                }
            }
            LazyRow(Modifier.padding(top = ITEM_SPACING.dp)) {
                // Each tile adds its own start padding, so the first tile sits ITEM_SPACING dp
                // from the edge.
                items(values.size) { Tile(values[it]) }
            }
        }
    }

    /** One entry of a section: its image, title and, for products, price; a tap opens it. */
    @Composable
    private fun Tile(value: Value) {
        // The same test decides the picture source here and the destination in openValue.
        val product = isProduct(value)
        // A product uses its first gallery image. Anything else uses featured_image_src, then
        // image.src, and the result may be null.
        val image = if (product) value.images?.firstOrNull()?.src
        else value.featured_image_src ?: value.image?.src
        Column(
            Modifier
                .padding(start = ITEM_SPACING.dp)
                .width(150.dp)
                .clickable { openValue(value) }
        ) {
            AsyncImage(
                model = image,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.size(150.dp).clip(RoundedCornerShape(8.dp))
            )
            // Products and categories carry name. Posts and pages fall back to title.rendered.
            Text(
                HtmlUtils.htmlToText(value.name ?: value.title.rendered),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            if (product) {
                // getPriceRange gives a pair whose second element is the current price. It is
                // formatted with the store settings only when settings are stored; otherwise the
                // raw string shows.
                val prices = ShopUtils.getPriceRange(value, defaultData)
                val settings = ApiData.getSettingsData(requireContext())
                val currency = HtmlUtils.htmlToText(defaultData.currency_symbol)
                Text(
                    if (settings == null) prices.second
                    else ShopUtils.formatCurrency(prices.second, settings, currency),
                    fontWeight = FontWeight.Bold
                )
                // Any exception from getDiscountBadge means no badge. Only the text is used here;
                // updateDiscountBadge also applies the colours.
                val badge = runCatching { ShopUtils.getDiscountBadge(value, defaultData).first }.getOrNull()
                if (!badge.isNullOrEmpty()) Text(getString(R.string.percent_off, badge), color = Color.Red)
            }
        }
    }

    /**
     * A non-empty price alone marks a product. Otherwise type must be one of the four product
     * kinds, so a value of type post with an empty price is not a product.
     */
    private fun isProduct(value: Value) =
        value.price.isNotEmpty() || value.type in listOf("simple", "variable", "grouped", "external")

    /** The "view all" action a section's item type has, if any. */
    private fun moreListener(section: DashboardDataItem): View.OnClickListener? {
        // Matched by substring on the lowercased item type, and the first branch that matches
        // wins. For example, "featured_sale" contains both "featured" and "sale" but gets the
        // featured listener. "new_posts" reaches NewProductsClickListener before the post check is
        // tried.
        val type = section.item_type.lowercase()
        return when {
            "featured" in type -> DashboardItemClickListener(this, section, 0)
            "sale" in type -> SaleClickListener(2, this, section)
            "new" in type || "recent" in type -> NewProductsClickListener(this, section)
            "post" in type || "blog" in type -> PostsClickListener(1, this, section)
            "page" in type -> DashboardClickListener(this, section, 0)
            else -> null
        }
    }

    private fun openValue(value: Value) {
        // Branch order matters: type post or page wins over target_url. A product with a
        // target_url opens that URL in the web view instead of the product page. Whatever is left
        // is treated as a category.
        when {
            value.type == "post" -> showFragment(PostDetailFragment().apply {
                arguments = bundleOf("postId" to value.id.toString(), "postTitle" to value.title.rendered)
            })
            value.type == "page" -> PageClickHandler(this).invoke(value)
            !value.target_url.isNullOrEmpty() ->
                showFragment(WebViewFragment().apply { arguments = bundleOf("url" to value.target_url) })
            // An empty attribute string preselects no variation.
            isProduct(value) -> openProduct(value, "")
            else -> openCategory(value)
        }
    }

    private fun openCategory(category: Value) {
        val info = defaultData.api_version_info
        // The store's default sort comes back as an (order_by, order) pair and is passed on
        // unchanged.
        val sort = ShopUtils.getDefaultSortOrder(ApiData.getSettingsData(requireContext()))
        showFragment(ProductListFragment().apply {
            // The category id goes into both the product search URL and the attribute filter URL
            // as query parameters, so the list and its filter cover the same category.
            arguments = bundleOf(
                "postTitle" to HtmlUtils.htmlToText(category.name),
                "product_url" to "${info?.api_ams_wc_get_search_products?.apiUrl}?category=${category.id}&category_title=${category.name}",
                "filter_url" to "${info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl}?category=${category.id}",
                "order_by" to sort.first,
                "order" to sort.second
            )
        })
    }

    /**
     * Opens the product page, or its permalink when products open in the web view. attributes
     * ("name:value" pairs) preselect a variation.
     */
    fun openProduct(product: Value, attributes: String) {
        // The web view is used only when the setting is exactly 1 and a permalink exists;
        // otherwise the native page opens.
        if (defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == 1 &&
            !product.permalink.isNullOrEmpty()
        ) {
            showFragment(WebViewFragment().apply { arguments = bundleOf("url" to product.permalink) })
            return
        }
        // Only native openings are recorded among recent products.
        ApiData.getInstance().saveRecentProduct(requireContext(), product, attributes)
        showFragment(ProductDetailFragment().apply {
            arguments = bundleOf("product_id" to product.id, "attributes" to attributes)
        })
    }

    /** Shows the discount badge of a product card when the product has one. */
    fun updateDiscountBadge(product: Value, card: CardView, text: TextView) {
        // The result is a triple: badge text, background colour and text colour. An empty text or
        // a thrown exception hides the card.
        val badge = runCatching { ShopUtils.getDiscountBadge(product, defaultData) }.getOrNull()
        if (badge == null || badge.first.isEmpty()) {
            card.visibility = View.GONE
            return
        }
        card.visibility = View.VISIBLE
        text.text = getString(R.string.percent_off, badge.first)
        // parseColor throws on a string it cannot read. The badge then stays visible with whatever
        // colours were applied before the failure; if the background fails, the text colour is not
        // set either.
        runCatching {
            card.setCardBackgroundColor(android.graphics.Color.parseColor(badge.second))
            text.setTextColor(android.graphics.Color.parseColor(badge.third))
        }
    }

    fun updateCartQuantity(product: Value, quantity: Int) {
        // Saves a plain product line with no variation or attributes; a quantity of 0 removes the
        // line.
        saveCartQuantity(requireContext(), product, null, quantity, "")
        sharedViewModel.updateCartCount(requireContext())
        // The count is refreshed before the change is announced, so listeners see the new count.
        sharedViewModel.notifyCartChanged()
    }

    fun addToWishlist(id: String, callback: (Boolean) -> Unit) {
        // Without the endpoint it returns at once, and the callback never runs.
        val url = defaultData.api_version_info?.api_ams_wc_post_wishlist_add?.apiUrl ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            // The task gets the view model, the URL, the product id body, the bearer header and a
            // callback wrapper tied to this fragment.
            HomeWishListTask(viewModel, url, AddWishList(id), bearer(), BooleanCallback(callback, this@DashboardFragment)).execute()
        }
    }

    fun removeFromWishlist(id: String, callback: (Boolean) -> Unit) {
        val url = defaultData.api_version_info?.api_ams_wc_post_wishlist_remove?.apiUrl ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            HomeRemoveWishListTask(viewModel, url, AddWishList(id), bearer(), BooleanCallback(callback, this@DashboardFragment)).execute()
        }
    }

    private fun bearer() = "Bearer " + ApiData.getLoginData(requireContext())?.access_token

    /** Both wishlist calls answer with the new list of product ids. */
    private fun onWishlistResult(result: Resource<ArrayList<String>>) {
        // The progress bar hides on every result, errors included. Only a success replaces the
        // stored id list.
        binding.progressBar.visibility = View.GONE
        if (result is Resource.Success) ApiData.saveWishList(requireContext(), result.data)
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        // The left button is handled by the base fragment.
        handleLeftButtonClick(leftButton, this)
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {
        // Only CART and SEARCH open screens; every other right button is ignored.
        when (rightButton) {
            AMSTitleBar.RightButton.CART -> showFragment(CartFragment())
            AMSTitleBar.RightButton.SEARCH -> showFragment(SearchFragment().apply { arguments = bundleOf("fromSearch" to true, "search_product" to true) })
            else -> {}
        }
    }
}

/**
 * Puts a product, or the chosen variation of one, in the stored cart with the given quantity; 0
 * removes it. Lines are told apart by variation id, else by product id.
 */
internal fun saveCartQuantity(context: Context, product: Value, variation: Value?, quantity: Int, attributes: String) {
    // Read, remove, then add: the matching line is removed first, so a new quantity replaces the
    // old one rather than adding to it.
    val cart = ApiData.getCartProducts(context)
    val index = cart.indexOfFirst {
        // A variation is matched by its id against the stored variationId string; a plain product
        // is matched by product id.
        if (variation != null) it.variationId == variation.id.toString() else it.id == product.id
    }
    // Only the first matching line is removed.
    if (index >= 0) ApiData.removeCartProduct(index, context)
    // Zero or a negative quantity stops after the removal, which is how 0 deletes a line.
    if (quantity <= 0) return
    // Price, pictures, stock and sale state come from the variation when there is one. The id and
    // name always come from the parent product.
    val shown = variation ?: product
    val defaultData = ApiData.getDefaultData(context)
    val settings = ApiData.getSettingsData(context)
    val currency = HtmlUtils.htmlToText(defaultData.currency_symbol)
    val prices = ShopUtils.getPriceRange(shown, defaultData)
    val item = com.obdaria.moviesmafia.network.models.cart.CartProductItem()
    item.id = product.id
    item.name = product.name.toString()
    // The pair's first element is the old price and its second the current price. Both are
    // formatted with the currency symbol when settings are stored.
    item.oldPrice = if (settings == null) prices.first else ShopUtils.formatCurrency(prices.first, settings, currency)
    item.price = if (settings == null) prices.second else ShopUtils.formatCurrency(prices.second, settings, currency)
    item.quantity = quantity.toString()
    // A variation without images falls back to the product's images, then to an empty string.
    item.imageUrl = (shown.images ?: product.images)?.firstOrNull()?.medium ?: ""
    // An empty variationId marks a plain product line.
    item.variationId = variation?.id?.toString() ?: ""
    item.attributes = attributes
    item.stockStatus = shown.stock_status
    item.onSale = shown.on_sale
    item.value = shown
    item.originalProduct = product
    ApiData.addToCart(context, item)
}
