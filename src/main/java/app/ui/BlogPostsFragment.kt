/*
 * Shows a list of blog posts, setting up the title bar, ads and list layout from the app's default
 * settings and from the fragment arguments, then loading the posts through the view model.
 * onViewCreated reads DefaultData and copies the arguments into fields such as searchQuery,
 * categoryId, categoryTitle, isSticky and screenTitle. It then calls fetchSortedPosts, which turns
 * those fields into the queryParams filter map, hands it to the view model and sends each emitted
 * product list to the post view. A long press on an item opens a web view or a post detail screen,
 * the search button opens a search screen, and onRetry2 reloads the posts after a connectivity
 * check.
 */
package app.ui

import android.app.Application
import android.content.Context.MODE_PRIVATE
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.cart.ui.Product
import app.cart.ui.ProductListener
import app.databinding.FragmentPostComposeListBinding
import app.repository.PostListRepository
import app.ui2.BaseFragment
import app.viewmodel.EmptyStateViewModel
import app.viewmodel.ProductListViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import ads.AdManager
import app.network.NetworkUtils
import app.listener.PagingListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.ads.AdLoader
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener
import ui.WebViewFragment

class BlogPostsFragment :
    BaseFragment<ProductListViewModel, FragmentPostComposeListBinding, PostListRepository>(),
    TitleBarListener, ProductListener, PagingListener {

    /**
     * activityViewModels scopes this view model to the hosting activity, so every fragment of that
     * activity that asks for it gets the same instance.
     */
    private val sharedViewModel: EmptyStateViewModel by activityViewModels()

    /**
     * Assigned early in onViewCreated. fetchSortedPosts and onProductLongPress read it, so they
     * must run only after the view is created, or the lateinit access throws.
     */
    private lateinit var defaultData: DefaultData
    private var isSticky: Boolean = false

    private lateinit var adTopView: LinearLayout
    private lateinit var adBottomView: LinearLayout
    /**
     * Either read from preferences or taken from the theme. Only the value "grid" switches the
     * post view to a grid layout.
     */
    private var viewStyle: String = "list"
    private val sortOrder: String = ""
    /**
     * Filter map passed to the view model. It lives as long as the fragment, so a key set by an
     * earlier fetchSortedPosts call stays in the map unless a later call overwrites it.
     */
    private val queryParams = HashMap<String, Any>()
    private var searchQuery: String? = ""
    /**
     * The heading that shows is the last value assigned: postTitle overrides category_title, which
     * overrides this default.
     */
    private var screenTitle: String? = "Blogs"
    private var categoryId: String = ""
    private var categoryTitle: String = ""
    /**
     * Handle of the coroutine that collects products. It is cancelled before each new fetch, so
     * collectors from an earlier fetch stop updating the list.
     */
    private var postsJob: Job? = null

    override fun onDismiss() {
    }

    override fun getViewModelClass(): Class<ProductListViewModel> {
        return ProductListViewModel::class.java
    }

    override fun getApp(): Application {
        return requireActivity().application
    }

    override fun createRepository(): PostListRepository {
        return PostListRepository(NetworkUtils.createDefaultApi(deferredTasks))
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPostComposeListBinding {
        return FragmentPostComposeListBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Get or create API data instance
        if (ApiData.instance == null) {
            // Makes sure the ApiData singleton exists before its defaults are read.
            ApiData.instance = ApiData()
        }

        // Fetch default data
        defaultData = ApiData.getDefaultData(requireContext())

        // Initializing header and footer views for AMSPostListComposeView
        adTopView = binding.postView.topAdView
        adBottomView = binding.postView.bottomAdView

        // Initialize AdManager
        if (!defaultData.theme?.app_monetization?.implementation_version.isNullOrEmpty() &&
            defaultData.theme?.app_monetization?.implementation_version != "1"
        ) {
            val adManager = AdManager(requireActivity())
            adManager.showAds(requireActivity(), defaultData, "post_list", adTopView, adBottomView)
        }

        val enablePostSearch = defaultData.theme?.app_settings?.post_settings?.enable_post_search
        // The search button is added only when the setting converts to 1. A null setting leaves
        // the title bar's right button unchanged.
        if (enablePostSearch != null && enablePostSearch.toInt() == 1) {
            binding.amsPostTitleBar.setRightButton(AMSTitleBar.RightButton.SEARCH)
        }

        defaultData.theme?.app_settings?.post_settings?.let {
            // Store list display settings in ApiData
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            ApiData.instance!!.pageNumber = it.show_publish_date_for_listing ?: 1
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            ApiData.instance!!.pageSize = it.show_author ?: 1
        }

        binding.amsPostTitleBar.setTitleBarListener(this)

        try {
            // The left button changes only when the screen is opened from the bottom bar: MENU if
            // HomeActivity asks for the menu, otherwise none. If the fragment is hosted by another
            // activity, the cast throws and the catch below absorbs the exception.
            if (arguments?.containsKey("fromBottom") == true &&
                arguments?.getBoolean("fromBottom")!!
            ) {
                if ((requireActivity() as HomeActivity).shouldShowMenu()) binding.amsPostTitleBar.setLeftButton(
                    AMSTitleBar.LeftButton.MENU
                )
                else binding.amsPostTitleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Try to retrieve search info from arguments
        try {
            val isFromSearch = arguments?.containsKey("fromSearch") == true &&
                    arguments?.getBoolean("fromSearch") == true

            if (arguments?.containsKey("searchValue") == true) {
                searchQuery = arguments?.getString("searchValue")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Try to retrieve and validate category info from arguments
        try {
            if (arguments?.containsKey("categories") == true) {
                // The empty default plus !! assumes the key maps to a non-null string whenever it
                // is present.
                categoryId = arguments?.getString("categories", "")!!
            }
            if (arguments?.containsKey("category_title") == true) {
                categoryTitle = arguments?.getString("category_title", "")!!
                screenTitle = categoryTitle
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Missing arguments or a missing key both give false, so the sticky filter is added only
        // when it is asked for.
        isSticky = arguments?.getBoolean("is_sticky", false) ?: false

        try {
            // get post Title from arguments
            if (arguments?.containsKey("postTitle") == true) {
                screenTitle = arguments?.getString("postTitle")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        binding.amsPostTitleBar.setTitleBarHeading(screenTitle!!)

        val storedData = requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES",
            MODE_PRIVATE
        )

        // A stored view style wins over the theme. On the first run nothing is stored, so the
        // theme's posts_view_style (or "list") is used and saved. For example, if the theme says
        // "grid", viewStyle becomes "grid", it is stored, and isGridView is true on every later
        // open.
        viewStyle = storedData.getString("blogViewType", "").toString()
        if (viewStyle.isEmpty()) {
            viewStyle = defaultData.theme?.app_settings?.post_settings?.posts_view_style ?: "list"
            requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                MODE_PRIVATE
            ).edit(commit = false) { putString("blogViewType", viewStyle) }
        }
        val isGridView = viewStyle == "grid"

        binding.postView.setListener(this)
        binding.postView.setGridView(isGridView)

        // Load posts
        if (checkInternet(requireContext(), this)) {
            fetchSortedPosts()
        } else {
            binding.postView.showNetworkError()
        }

        // Initialize native AdLoader
        if (defaultData.theme?.app_monetization?.implementation_version.isNullOrEmpty() ||
            defaultData.theme?.app_monetization?.implementation_version == "1"
        ) {
            try {
                // The native ad is skipped if the toggle is missing or 0, if the ad list is empty,
                // or if its first entry has a blank ad_unit_id. Only the first entry is ever
                // loaded, and the return simply ends onViewCreated because this is its last step.
                if (defaultData.theme?.app_monetization?.android?.blog_lists_page_toggle == null ||
                    defaultData.theme?.app_monetization?.android?.blog_lists_page_toggle?.toInt() == 0 ||
                    defaultData.theme?.app_monetization?.android?.blog_lists_page_ads.isNullOrEmpty() ||
                    defaultData.theme?.app_monetization?.android?.blog_lists_page_ads!!.isEmpty() ||
                    defaultData.theme?.app_monetization?.android?.blog_lists_page_ads?.get(0)?.ad_unit_id.isNullOrEmpty()
                ) {
                    return
                }
                val model = defaultData.theme?.app_monetization?.android?.blog_lists_page_ads!![0]
                val adLoader = AdLoader()
                adLoader.load(
                    requireActivity(),
                    model.ad_unit_id ?: "",
                    model.ad_position ?: "",
                    adTopView,
                    adBottomView
                ) {}
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onSearchTextChanged(query: String) {
    }

    /**
     * Builds the filters from the fragment's fields and starts collecting results. For example,
     * with categoryId "12", isSticky true and no search text, the map holds categories=12,
     * sticky=true and embed=wp:term,author. It must run after onViewCreated, because it reads
     * defaultData, binding and viewLifecycleOwner.
     */
    fun fetchSortedPosts() {
        if (sortOrder.isNotEmpty()) {
            queryParams["order"] = sortOrder
        }

        if (!searchQuery.isNullOrEmpty()) {
            queryParams["search"] = searchQuery!!
        }
        if (categoryId.isNotEmpty()) {
            queryParams["categories"] = categoryId
        }
        if (categoryTitle.isNotEmpty()) {
            queryParams["category_title"] = categoryTitle
        }
        if (isSticky) {
            queryParams["sticky"] = true
        }
        queryParams["embed"] = "wp:term,author" // Always add this

        val vm = viewModel
        vm.filters = queryParams
        vm.listener = this
        vm.query = (
            defaultData.api_version_info?.api_ams_wc_get_blogs?.apiUrl!!
        )
        postsJob?.cancel()
        // The collection is tied to the view's lifecycle scope, so it is cancelled when the view
        // is destroyed and never touches the binding after that.
        postsJob = viewLifecycleOwner.lifecycleScope.launch {
            launch {
                vm.products.collect { products ->
                    binding.postView.submitListData(products)
                }
            }
            launch {
                vm.products.collect { products ->
                    binding.postView.submitListData(products)
                }
            }
        }
        binding.postView.showLoading()
    }

    override fun onProductClick(product: Product) {

    }

    /**
     * If enable_web_view_interface_bool converts to 1, a WebViewFragment opens with the item's
     * brand as the url. Otherwise PostDetailFragment receives the whole item, with its description
     * as the post id and its name as the title.
     */
    override fun onProductLongPress(itemData: Product) {
        if (defaultData.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.toInt() == 1) {
            val webViewFragment = WebViewFragment()
            val bundle = Bundle()
            bundle.putString("url", itemData.brand)
            webViewFragment.arguments = bundle
            showFragment(webViewFragment)
        } else {
            val postDetailFragment = PostDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable("post", itemData) // Pass entire post object
            bundle.putString("postId", itemData.description.toString()) // Pass post ID
            bundle.putString("postTitle", itemData.name) // Pass post title
            bundle.putBoolean("fromPost", true) // Pass flag
            postDetailFragment.arguments = bundle
            showFragment(postDetailFragment)
        }
    }

    override fun onNetworkError() {
        // On a network error the post view is told its scroll or paging has ended.
        binding.postView.handleScrollEnd()
    }

    fun onRetryPressed() {
        // Empty implementation
    }

    override fun onLeftButtonClick(b: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(b, this)
    }

    override fun onRightButtonClick(c: AMSTitleBar.RightButton) {
        // Only the SEARCH button is handled; the search screen is opened with both search flags
        // set, and any other right button is ignored.
        if (AMSTitleBar.RightButton.SEARCH == c) {
            val fragment = SearchFragment()
            val fromSearch = Bundle()
            fromSearch.putBoolean("fromSearch", true)
            fromSearch.putBoolean("search_post", true)
            fragment.arguments = fromSearch
            showFragment(fragment)
        }
    }

    fun onLoadingStarted() {
    }

    override fun onRetry() {
    }

    override fun onLoadMore() {
    }

    override fun onRetry2() {
        // Reloads only when a connection is available, first updating the bottom bar through
        // HomeActivity. When offline nothing else happens.
        if (checkInternet(requireContext(), this)) {
            (requireActivity() as HomeActivity).updateBottomBarVisibility()
            fetchSortedPosts()
        }
    }
}
