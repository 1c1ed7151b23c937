/*
 * Shows a list of categories, tags or custom-post entries and opens a follow-up screen when one is
 * tapped. onViewCreated first copies the arguments into fields, loads the shared DefaultData, sets
 * up ads and the title bar, and then chooses a fetch. With custom_api it uses the view model's
 * paged load, reporting back through the PagesListener callbacks; otherwise it observes blog
 * categories and maps them into PageItems. Results land in items (categories) or pages (paged
 * data). onItemSelected matches the tapped id against both and builds the Bundle for the next
 * fragment. Every fetch URL is built from defaultData, so it must be loaded before any fetch.
 */
package app.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.compose.collectAsLazyPagingItems
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.customApi.pages.CustomPageList
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.pagesData.PagesData
import com.obdaria.moviesmafia.network.models.pagesData.PagesDataItem
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import app.listener.PagesListener
import app.network.NetworkUtils
import app.pages.PageItem
import app.pages.PageListCallbacks
import app.repository.CustomPageRepository
import app.ui2.BaseFragment
import app.viewmodel.CustomPageViewModel
import app.viewmodel.getBlogCategories
import app.databinding.PageListBinding2
import ads.AdManager
import ads.ShopUtils
import app.network.ApiInterface
import app.network.Resource
import kotlinx.coroutines.launch
import app.ads.AdLoader

class PageListFragment3 : BaseFragment<CustomPageViewModel, PageListBinding2, CustomPageRepository>(), PageListCallbacks, PagesListener {
    /**
     * Replaced on each successful category load; onItemSelected searches it by numeric id.
     */
    var items: ArrayList<PageItem> = ArrayList<PageItem>()
    private var restBase = ""
    private var customApi = false
    private var postId = ""
    /**
     * Appended to by onPagesLoaded and searched by id in onItemSelected.
     */
    val pages: ArrayList<PagesDataItem> = java.util.ArrayList()
    private var postType = ""
    private var slug = ""
    private var itemType = ""
    private lateinit var adTopView: LinearLayout
    private lateinit var adBottomView: LinearLayout
    /**
     * Set in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var defaultData: DefaultData

    override fun onLoadStarted() {
        // Hides the progress bar that onViewCreated showed before starting the paged fetch.
        binding.progressBar.visibility = View.GONE
    }

    override fun onLoadFinished() {
    }

    override fun onPagesLoaded(pageData: PagesData) {
        pages.addAll(pageData)
    }

    override fun onTimeOut() {
    }

    /**
     * The tapped item's description carries its id as text; both parseInt calls throw if it is
     * null or not an integer.
     */
    override fun onItemSelected(pageItem: PageItem) {
        val routes = pageItem.description
        val titles = java.util.ArrayList<PageItem>()
        for (item in items) {
            // Ids are compared as integers, so a description of "012" still matches a selected
            // "12"; titles collects only the items whose id equals the selected one.
            val item2 = item.description == null || Integer.parseInt(item.description) != Integer.parseInt(pageItem.description!!)
            if (item.description != null && !item2) {
                titles.add(item)
            }
        }


        val newPages = java.util.ArrayList<PagesDataItem>()
        for (page in pages) {
            // Collects the paged entries whose numeric id equals the selected id, as a fallback
            // source for id and title.
            val pageItem2 = page.id != Integer.parseInt(pageItem.description!!)
            if (!pageItem2) {
                newPages.add(page)
            }
        }

        // When the id is in neither list, the tap does nothing.
        if (titles.isNotEmpty() || newPages.isNotEmpty()) {

            var clazz: Fragment? = null
            val toBundle = Bundle()
            // Taxonomy items open a post list from the custom-posts endpoint. For example,
            // postType "book", restBase "genre" and routes "5" give
            // ".../book?genre=5&taxonomy_title=<title>".
            if (itemType.isNotEmpty() && itemType == "taxonomy") {
                clazz =
                    PostListFragment()
                toBundle.putString("slug", slug)
                toBundle.putString("postTitle", pageItem.title)
                toBundle.putString(
                    "url",
                    "${defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${postType}?${restBase}=${routes}&taxonomy_title=${pageItem.title}"
                )
            } else {

                clazz = PostDetailFragment()


                // Tags and menus open the detail screen through the custom API, taking id and
                // title from the first matching category item, else from the first matching page.
                if (restBase == "tags" || restBase == "menus") {
                    toBundle.putBoolean("custom_api", true)
                    toBundle.putString("post_type", postType)
                    toBundle.putString("rest_base", restBase)
                    toBundle.putString(
                        "id",
                        if (titles.isNotEmpty()) titles[0].description else "${newPages[0].id}"
                    )
                    toBundle.putString(
                        "customTitle", if (titles.isNotEmpty()) titles[0].title else
                            "${newPages[0].title}"
                    )
                    toBundle.putBoolean("custom_api_page", true)

                } else if (slug.equals("category")) {
                    clazz =
                        PostListFragment()
                    toBundle.putString("slug", slug)
                    toBundle.putString("postTitle", pageItem.title)


                    toBundle.putString(
                        "url",
                        "${defaultData.api_version_info?.api_ams_wc_get_blogs?.apiUrl!!}?categories=${routes}&category_title=${pageItem.title}"
                    )

                } else {
                    // Any other case opens the detail screen for the selected id as a post.
                    toBundle.putBoolean("fromPost", true)
                    toBundle.putString("postId", routes)
                    toBundle.putString(
                        "postTitle", "${if (titles.isNotEmpty()) titles[0].title else
                            newPages[0].title}"
                    )

                }

            }

            // Every branch above assigns a fragment, so clazz is set at this point.
            clazz.arguments = toBundle
            (requireActivity() as HomeActivity).showFragment(
                clazz, true
            )
        }
    }

    override fun onNetworkError() {
        // A network error puts the list back into its loading state rather than showing an error.
        binding.pageListView.showLoading()
    }


    override fun getViewModelClass(): Class<CustomPageViewModel> {
        return CustomPageViewModel::class.java
    }

    override fun createRepository(): CustomPageRepository {
        // deferredTasks comes from BaseFragment and is handed to the API factory.
        val api = NetworkUtils.createDefaultApi(deferredTasks) as ApiInterface
        return CustomPageRepository(api)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PageListBinding2 {
        return PageListBinding2.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Must run first, since the fetch choice below depends on customApi, restBase and postId.
        getBundleData()


        // Creates the ApiData singleton if it is missing, before getDefaultData reads through it.
        if (ApiData.getInstance() == null) {
            ApiData.instance = ApiData()
        }
        defaultData = ApiData.getDefaultData(requireContext())
        adTopView = binding.pageListView.topAdView
        adBottomView = binding.pageListView.bottomAdView


        // An empty or "1" monetization version uses AdLoader, gated by page_lists_toggle; toInt
        // throws if that toggle is not numeric. Other versions delegate to AdManager under the
        // "page_list" key.
        if (defaultData.theme?.app_monetization?.implementation_version.isNullOrEmpty() || defaultData.theme?.app_monetization?.implementation_version == "1")
            defaultData.theme?.app_monetization?.android?.page_lists_toggle?.let { page_lists_toggle ->
                val main_lists_toggle = page_lists_toggle.toInt()
                if (main_lists_toggle == 1) {
                    defaultData.theme?.app_monetization?.android?.page_lists_ads?.let { page_lists_ads ->
                        val ad = page_lists_ads[DEFAULT_INDEX]
                        // Only the entry at DEFAULT_INDEX is loaded. A missing unit id or position
                        // is passed on as an empty string.
                        if (ad != null) {
                            AdLoader().loadAd(
                                requireActivity(),
                                ad.ad_unit_id ?: "",
                                ad.ad_position ?: "",
                                adTopView,
                                adBottomView,
                                onAdLoaded = {
                                })
                        }
                    }
                }

            }
        else {
            AdManager(requireActivity()).showAds(
                requireActivity(), defaultData,
                "page_list", adTopView, adBottomView
            )
        }

        binding.pageListView.setPageListener(this)


        try {
            binding.pageListView.setTitleHeading("Pages")

            val arguments: Bundle? = arguments

            // With no arguments, the !! throws; the outer catch then leaves the "Pages" heading
            // and the default left button in place.
            if (arguments!!.getBoolean("fromBottom")) {
                if ((requireActivity() as HomeActivity).shouldShowMenu()) {
                    binding.pageListView.setLeftButton(AMSTitleBar.LeftButton.MENU)
                } else {
                    binding.pageListView.setLeftButton(AMSTitleBar.LeftButton.NONE)
                }
            }


            try {
                // A non-null postTitle argument replaces the default "Pages" heading.
                if (arguments.containsKey("postTitle")) {
                    if (arguments.getString("postTitle") != null) {
                        binding.pageListView.setTitleHeading(arguments.getString("postTitle")!!)
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }



        if (ShopUtils.isNetworkConnected(requireContext())) {
            // Hidden again by onLoadStarted or by the category observer once data arrives.
            binding.progressBar.visibility = View.VISIBLE
            if (customApi) {
                fetchCustomPosts(restBase, postId)
            } else {
                fetchCategories(restBase)
            }
        } else {
            binding.pageListView.showNoInternet()
        }
    }


    override fun onRefresh() {
        // Repeats the fetch choice made in onViewCreated with the same stored arguments.
        if (customApi)
            fetchCustomPosts(restBase, postId)
        else
            fetchCategories(restBase)
    }

    override fun getApp(): Application {
        return requireActivity().application
    }

    override fun setTitleBarListener(titleBarListener: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).onLeftButtonClick(titleBarListener, this)
    }


    override fun openChildCategories(positionItem: PageItem) {
    }

    private fun getBundleData() {
        val bundle = arguments
        restBase = bundle?.getString("rest_base") ?: ""
        postId = bundle?.getString("id") ?: ""
        postType = bundle?.getString("post_type") ?: ""
        slug = bundle?.getString("slug") ?: ""
        itemType = bundle?.getString("item_type") ?: ""
        bundle?.getString("customTitle")
        customApi = bundle?.getBoolean("custom_api") ?: false
    }

    private fun fetchCategories(
        path: String,
    ) {
        // For example, path "categories" requests "<all-categories url>/categories". An empty path
        // requests the base URL unchanged.
        val clicked = if (path.isNotEmpty()) {
            "/$path"
        } else {
            ""
        }

        if (ShopUtils.isNetworkConnected(requireContext())) {

            viewModel.getBlogCategories(
                "${defaultData.api_version_info?.api_ams_wc_get_all_blog_categories?.apiUrl!!}$clicked"
            )
        } else {
            // When offline, the list shows its loading state instead of starting a request.
            binding.pageListView.showLoading()
        }

        // The observer is registered on each call and maps each Success into PageItems for the
        // list.
        viewModel.blogCategories.observe(viewLifecycleOwner) { categories ->
            categories?.let { resource ->
                binding.progressBar.visibility = View.GONE
                when (resource) {
                    is Resource.Success -> {
                        val posts: CustomPageList = resource.data
                        val pageItems = ArrayList<PageItem>()
                        for (product in posts) {
                            val res = PageItem()
                            res.title = product.name
                            // The term_id, when present, takes priority over id. This string is
                            // what onItemSelected later parses as the item's id.
                            res.description = product.term_id?.toString() ?: product.id.toString()
                            // url holds the parent id as text.
                            res.url =
                                product.parent.toString()
                            product.link
                            pageItems.add(res)
                        }

                        this.items.clear()

                        // The old list is cleared and then replaced, so items only ever holds the
                        // latest result.
                        this.items = pageItems

                        binding.pageListView.updateList(pageItems)
                    }

                    is Resource.Error -> {
                        // Only network errors change the view; other errors leave the current list
                        // as it is.
                        if (resource.isNetworkError) {
                            binding.pageListView.showLoading()
                        }
                    }

                    else -> {

                    }
                }
            }
        }
    }

    private fun fetchCustomPosts(
        restBase: String,
        postId: String,
    ) {
        // Each path segment is added only when it is non-empty. For example, restBase "tags" and
        // an empty postId give "<custom-posts url>/tags".
        val clicked = if (restBase.isNotEmpty()) {
            "/$restBase"
        } else {
            ""
        }

        val clicked2 = if (postId.isNotEmpty()) {
            "/$postId"
        } else {
            ""
        }
        val clickedLink =
            "${defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}$clicked$clicked2"



        if (ShopUtils.isNetworkConnected(requireContext())) {
            // Observes pageData through a PagesLoadObserver built around this fragment.
            viewModel.pageData.observe(viewLifecycleOwner, PagesLoadObserver(this))

            // The Compose view renders the paged data as it is collected.
            binding.composeView.setContent {
                // Collect PagingData as LazyPagingItems for Compose UI
                val pages = viewModel.pagedData.collectAsLazyPagingItems()
                binding.pageListView.PageListContent(pages)
            }
            if (ShopUtils.isNetworkConnected(requireContext())) {
                // listener and currentQuery must be set before loadPages runs, since the load
                // reports to the listener and is driven by currentQuery.
                viewModel.listener = this
                viewModel.currentQuery = clickedLink

                lifecycleScope.launch {
                    // Launched in lifecycleScope, so the load is cancelled when the fragment's
                    // lifecycle is destroyed.
                    viewModel.loadPages()
                }
            } else {
                binding.progressBar.visibility = View.GONE
                binding.pageListView.showNoInternet()
            }

        } else {
            binding.pageListView.showNoInternet()
        }


    }

    companion object {
        /**
         * Index of the page-list ad entry that AdLoader uses.
         */
        private const val DEFAULT_INDEX = 0
    }
}
