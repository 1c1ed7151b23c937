/*
 * Shows a list of blog posts and sets up the screen around them. When the view is created, it
 * reads the app's default theme data, configures the title bar, ads and list layout, and hands
 * filters built from the fragment arguments to the shared list view model before starting the
 * load. The title, slug, rest_base, url, searchValue and postTitle arguments feed the query map
 * and the screen state, so they must be set before the fragment is shown. A long press on a post
 * opens either a web view or a post detail screen, chosen by a theme flag and the slug. Ads come
 * from one of two paths, picked by the theme's monetization implementation version.
 */
package app.ui

import ui.WebViewFragment
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.ads.AdLoader
import ads.AdManager
import ads.ShopUtils
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.network.ApiInterface
import app.cart.ui.Product
import app.cart.ui.ProductListener
import app.databinding.PostListBinding
import app.network.NetworkUtils
import app.repository.PostListRepository
import app.ui2.BaseFragment
import app.ui2.BaseRepository
import app.viewmodel.EmptyStateViewModel
import app.viewmodel.ProductListViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import kotlinx.coroutines.launch
import app.listener.PagingListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener

/**
 * Fragment that lists posts and receives title bar, product and paging callbacks from its own
 * views.
 */
class PostListFragment : BaseFragment<ProductListViewModel, PostListBinding, BaseRepository>(), TitleBarListener, ProductListener, PagingListener {
    /**
     * Assigned in onViewCreated; onProductLongPress reads it, so a long press before the view
     * exists would throw UninitializedPropertyAccessException.
     */
    private lateinit var defaultData: DefaultData
    /**
     * Holds the stored or theme view style; only the exact value "grid" turns on the grid layout,
     * and anything else keeps the list.
     */
    private var viewStyle = "list"
    private val order = ""
    /**
     * Filters handed to the view model: taxonomy_title from the title argument, order when
     * non-empty, and search from the search value.
     */
    private val queryParams = HashMap<String, Any>()
    private var searchValue: String? = ""
    /**
     * Title bar heading, kept as "Blogs" unless a postTitle argument replaces it.
     */
    private var pageTitle: String? = "Blogs"
    private var sourceUrl = ""
    /**
     * Read from the slug argument; the value "attachment" makes long-pressed posts open in the web
     * view whatever the theme flag says.
     */
    private var slug = ""
    /**
     * Read from the rest_base argument and passed on unchanged to the post detail screen.
     */
    private var restBase = ""
    /**
     * Ad containers taken from the list view; both are assigned before either ad path uses them.
     */
    private lateinit var adTopView: LinearLayout
    private lateinit var adBottomView: LinearLayout

    private val emptyStateViewModel by activityViewModels<EmptyStateViewModel>()
    /**
     * The default API is cast with as, so a returned object of any other type throws
     * ClassCastException here.
     */
    override fun createRepository(): app.ui2.BaseRepository =
        PostListRepository(NetworkUtils.createDefaultApi(deferredTasks) as ApiInterface)

    override fun getApp(): Application =
        requireActivity().application

    override fun getViewModelClass(): Class<ProductListViewModel> =
        ProductListViewModel::class.java

    /**
     * A network error is only passed on to the list view's scroll-end handling; no retry is
     * started from here.
     */
    override fun onNetworkError() {
        binding.postListView.handleScrollEnd()
    }

    override fun onRetry() {
    }

    fun onFragmentReady() {
    }

    override fun onLoadMore() {
    }

    fun onPageEnd() {
    }

    override fun onDismiss() {
    }

    override fun onSearchSubmit(textValue: String) {
    }

    companion object {
        const val INITIAL_PAGE = 0
    }

    public override fun onRetry2() {
    }

    public override fun onProductClick(product: Product) {
    }

    public override fun onProductLongPress(product: Product) {
        // A null anywhere in the theme chain makes this false, so the post then opens in the
        // detail screen unless the slug is "attachment".
        val openInWebView = defaultData.theme?.app_settings
            ?.post_settings?.enable_web_view_interface_bool == 1
        if (openInWebView || slug == "attachment") {
            val webViewFragment = WebViewFragment()
            val bundle = Bundle()
            // The post's brand field is what the web view receives under the url key.
            bundle.putString("url", product.brand)
            webViewFragment.arguments = bundle
            showFragment(webViewFragment)
        } else {
            val postDetailFragment = PostDetailFragment()
            val bundle = Bundle()
            // The whole post travels as a Serializable, and its description field supplies both
            // the postId and id arguments.
            bundle.putSerializable("post", product)
            bundle.putString("postId", product.description.toString())
            bundle.putString("postTitle", product.name)
            bundle.putBoolean("custom_api", true)
            bundle.putString("post_type", product.productType)
            bundle.putString("id", product.description)
            bundle.putString("customTitle",product.name)
            bundle.putString("rest_base",restBase)
            postDetailFragment.arguments = bundle
            showFragment(postDetailFragment)
        }
    }

    public override fun onLeftButtonClick(buttonType: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(buttonType, this)
    }

    public override fun onRightButtonClick(buttonType: AMSTitleBar.RightButton) {
        // Only the search button reacts; it opens the search screen with fromSearch and
        // search_post both set to true.
        if (buttonType === AMSTitleBar.RightButton.SEARCH) {
            val searchFragment = SearchFragment()
            val b = Bundle()
            b.putBoolean("fromSearch", true)
            b.putBoolean("search_post", true)
            searchFragment.arguments = b
            showFragment(searchFragment)
        }
    }

    private val postListBinding get() = binding as PostListBinding

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PostListBinding {
        return PostListBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Creates the shared ApiData instance if none exists yet, before the default data is read.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        defaultData = ApiData.getDefaultData(requireContext())
        binding.titleBar.setTitleBarListener(this)
        adTopView = binding.postListView.topAdView
        adBottomView = binding.postListView.bottomAdView
        val appMonetizationVersion =
            defaultData.theme?.app_monetization?.implementation_version ?: ""
        // A non-empty version other than "1" uses AdManager here, while an empty version or "1"
        // goes to the AdLoader block at the end, so exactly one path runs; for example, "2" shows
        // ads here and "1" skips to the later block.
        if (appMonetizationVersion.isNotEmpty() && !(appMonetizationVersion == "1")) {
            AdManager(requireActivity()).showAds(
                requireActivity(),
                defaultData,
                "post_list",
                adTopView,
                adBottomView
            )
        }
        // Arguments may be null; every read below then falls back to an empty string or the
        // field's default.
        val arguments = arguments
        val path = arguments?.getString("title", "") ?: ""
        slug = arguments?.getString("slug", "") ?: ""
        restBase = arguments?.getString("rest_base", "") ?: ""
        // A non-empty title argument becomes the taxonomy_title filter; a missing or empty one
        // leaves that key out.
        if (path.isNotEmpty()) {
            queryParams["taxonomy_title"] = path
        }
        sourceUrl = arguments?.getString("url") ?: ""
        if (defaultData.theme?.app_settings?.post_settings?.enable_post_search == 1) {
            binding.titleBar.setRightButton(AMSTitleBar.RightButton.SEARCH)
        }
        binding.titleBar.setTitleBarListener(this)
        try {
            // When opened from the bottom bar, the left button becomes a menu or nothing depending
            // on the host activity; a host that is not HomeActivity throws ClassCastException,
            // which is caught and printed, leaving the left button as it was.
            if (arguments != null && arguments.containsKey("fromBottom")) {
                val fromBottom = arguments.getBoolean("fromBottom")
                if (fromBottom) {
                    val homeActivity = requireActivity() as HomeActivity
                    if (homeActivity.shouldShowMenu()) {
                        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                    } else {
                        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (arguments != null && arguments.containsKey("fromSearch")) {
                arguments.getBoolean("fromSearch")
            }
            // A searchValue argument is later added as the search filter when the device is
            // online.
            if (arguments != null && arguments.containsKey("searchValue")) {
                searchValue = arguments.getString("searchValue")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (defaultData.theme?.app_settings?.post_settings?.enable_post_search == 1) {
            binding.titleBar.setRightButton(AMSTitleBar.RightButton.SEARCH)
        }
        try {
            if (arguments != null && arguments.containsKey("postTitle")) {
                pageTitle = arguments.getString("postTitle")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Shows "Blogs" unless a postTitle argument replaced it above.
        binding.titleBar.setTitleBarHeading(pageTitle!!)

        val sharedPreferences = requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
        )
        // The stored view type wins; when it is empty, the theme's posts_view_style is read and
        // saved for later launches, falling back to "list" if the theme has none.
        var viewType = sharedPreferences.getString("blogViewType", "").toString()
        viewStyle = if (viewType.isEmpty()) {
            viewType = defaultData.theme?.app_settings?.post_settings?.posts_view_style ?: "list"
            val editor = requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
            ).edit()
            editor.putString("blogViewType", viewType)
            editor.apply()
            viewType
        } else {
            viewType
        }

        // For example, with nothing stored and a theme style of "grid", "grid" is saved and the
        // grid layout is used; on later launches the stored value wins over whatever the theme
        // holds.
        val isGridViewEnabled = viewStyle == "grid"

        binding.postListView.setListener(this)
        binding.postListView.setGridView(isGridViewEnabled)
        // When offline, only the network error view is shown; no load is launched and the view
        // model's filters stay untouched.
        if (ShopUtils.isNetworkConnected(requireContext())) {
            if (order.isNotEmpty()) {
                queryParams["order"] = order
            }
            // A searchValue of "news" adds search=news to the filters, while a null or empty value
            // leaves the key out.
            if (!searchValue.isNullOrEmpty()) {
                queryParams["search"] = searchValue!!
            }
            (viewModel as ProductListViewModel).filters = queryParams
            (viewModel as ProductListViewModel).query = sourceUrl
            (viewModel as ProductListViewModel).listener = this

            // Filters, query and listener must be set on the view model before this load starts,
            // because the launched action reads them.
            this.lifecycleScope.launch {
                LoadPostsAction(this@PostListFragment)
            }

            binding.postListView.showLoading()
        } else {
            binding.postListView.showNetworkError()
        }

        val appMonetizationVersion1 =
            defaultData.theme?.app_monetization?.implementation_version ?: ""
        // The legacy ad path needs blog_lists_page_toggle to be present and non-zero, at least one
        // entry in blog_lists_page_ads, and a non-empty ad unit id in that first entry.
        if (appMonetizationVersion1.isEmpty() || appMonetizationVersion1 == "1") {
            try {
                val togglePost = defaultData.theme?.app_monetization?.android?.blog_lists_page_toggle
                val toggleStateBlog = togglePost != 0
                if (togglePost != null && toggleStateBlog) {
                    val adDataListProduct = defaultData.theme?.app_monetization?.android?.blog_lists_page_ads
                    if (adDataListProduct != null && adDataListProduct.isNotEmpty()) {
                        val adDataProduct = adDataListProduct[0]
                        val adUnitId = adDataProduct.ad_unit_id
                        if (!adUnitId.isNullOrEmpty()) {
                            val adProvider = adDataProduct.ad_position
                            // A missing ad_position is passed to the loader as an empty string.
                            val finalAdProvider = adProvider ?: ""
                            val adLoader = AdLoader()
                            // The completion callback does nothing, and any exception thrown while
                            // reading the ad data or loading is caught and printed.
                            adLoader.loadAd(
                                requireActivity(),
                                adUnitId,
                                finalAdProvider,
                                adTopView,
                                adBottomView
                            ) {

                            }
                        }
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

    }
}
