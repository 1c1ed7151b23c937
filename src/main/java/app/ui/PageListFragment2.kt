/*
 * Shows a list of content pages with optional top and bottom ads. On view creation it sets up ads,
 * then takes the title and left button from the arguments. It then fills the list either from the
 * locally stored "more pages" or from the view model's paged network results. The `pages` list
 * keeps the full page records so that a tapped list item, which carries only an id, can be
 * resolved into a web view or a post detail screen. loadPages and onRefresh repeat the network
 * setup when the list is reloaded.
 */
package app.ui

import ui.WebViewFragment
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.compose.collectAsLazyPagingItems
import app.listener.PagesListener
import ads.AdManager
import app.ads.AdLoader
import app.databinding.PageListBinding
import app.pages.PageItem
import app.pages.PageListCallbacks
import app.repository.PageListRepository
import app.network.NetworkUtils
import app.ui2.BaseFragment
import app.viewmodel.PagesViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.pagesData.PagesData
import com.obdaria.moviesmafia.network.models.pagesData.PagesDataItem
import com.obdaria.moviesmafia.network.models.pagesData.Title
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import kotlinx.coroutines.launch

class PageListFragment2 : BaseFragment<PagesViewModel, PageListBinding, PageListRepository>(), PageListCallbacks, PagesListener {
    private lateinit var defaultData: DefaultData
    /**
     * Lookup table for onItemSelected, filled by onPagesLoaded and by the more-pages path. Entries
     * are only appended, and onItemSelected takes the first match, so ids that repeat after a
     * refresh still resolve.
     */
    val pages = ArrayList<PagesDataItem>()
    /**
     * Read from the arguments in onViewCreated. It picks the stored-pages path or the
     * network-paging path, both on creation and in onRefresh.
     */
    private var openMorePages: Boolean = false
    private lateinit var adTopView: LinearLayout
    private lateinit var adBottomView: LinearLayout
    /**
     * An empty value means loadPages sends no "search" parameter.
     */
    private var searchQuery: String = ""
    override fun getApp(): Application {
        return requireActivity().application
    }

    override fun onLoadStarted() {
        binding.amsPageListView.hideLoading()
    }

    override fun onLoadFinished() {
        binding.amsPageListView.hideLoading()
    }

    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): PageListBinding {
        return PageListBinding.inflate(inflater, group, false)
    }

    override fun createRepository(): PageListRepository {
        return PageListRepository(
            NetworkUtils.createDefaultApi(deferredTasks)
        )
    }

    override fun getViewModelClass(): Class<PagesViewModel> {
        return PagesViewModel::class.java
    }

    /**
     * Adds the fetched pages to the lookup list so that onItemSelected can find them by id.
     */
    override fun onPagesLoaded(pageData: PagesData) {
        pages.addAll(pageData)
    }

    override fun setTitleBarListener(listener: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).onLeftButtonClick(listener, this)
    }

    override fun openChildCategories(positionItem: PageItem) {
        TODO("Not yet implemented")
    }

    /**
     * PageItem.description carries the page id as text, so it is parsed back to match
     * PagesDataItem.id. If no page matches, nothing is opened.
     */
    override fun onItemSelected(item: PageItem) {
        val pageId: String? = item.description
        val itemPage = pages.filter { it.id == pageId!!.toInt() }
        if (itemPage.isNotEmpty()) {
            val b = Bundle()
            // An enable_web_view_interface_bool value of 1 opens the page link in WebViewFragment.
            // Any other value opens PostDetailFragment with the page id and its rendered title.
            val fragment: Fragment = if(defaultData.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.toInt()!! == 1){
                b.putString("url", itemPage[0].link)
                WebViewFragment()
            } else{
                b.putString("pageId", pageId)
                b.putString("pageTitle", itemPage[0].title?.rendered)
                PostDetailFragment()
            }
            fragment.arguments = b
            (requireActivity() as HomeActivity).showFragment(fragment, true)
        }
    }

    override fun onNetworkError() {
        binding.amsPageListView.showLoading()
    }

    override fun onTimeOut() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Creates the shared ApiData instance if it is absent, before its getters are used.
        if(ApiData.instance == null) ApiData.instance = ApiData()
        defaultData = ApiData.getDefaultData(requireContext())
        adTopView = binding.amsPageListView.topAdView
        adBottomView = binding.amsPageListView.bottomAdView
        // Example: an implementation_version of "2" takes the AdManager path, while null, "" or
        // "1" takes the banner path below.
        val isSecure = !defaultData.theme?.app_monetization?.implementation_version.isNullOrEmpty() && defaultData.theme?.app_monetization?.implementation_version != "1"
        if(isSecure){
            val adManager = AdManager(requireActivity())
            adManager.showAds(requireActivity(), defaultData, "page_list", adTopView, adBottomView)
        }
        else {
            // The banner loads only when page_lists_toggle is 1 and uses the first configured ad.
            // A missing unit id or position is passed as an empty string.
            if(defaultData.theme?.app_monetization?.android?.page_lists_toggle?.toInt() == 1) {
                val adsData = defaultData.theme?.app_monetization?.android?.page_lists_ads?.get(0)
                if (adsData != null) {
                    AdLoader().loadBannerAd(requireActivity(), adsData.ad_unit_id ?: "", adsData.ad_position ?: "", adTopView, adBottomView) { }
                }
            }
        }
        val arguments = this.arguments
        // A missing bundle or key gives an empty query.
        searchQuery = arguments?.getString("searchValue", "") ?: ""
        try {
            binding.amsPageListView.setTitleHeading("Pages")
            // A null arguments bundle throws here and is caught below, which leaves the heading
            // "Pages". Without fromBottom, the left button is not changed.
            if (arguments!!.getBoolean("fromBottom")) {
                if ((requireActivity() as HomeActivity).shouldShowMenu())
                    binding.amsPageListView.setLeftButton(AMSTitleBar.LeftButton.MENU)
                else
                    binding.amsPageListView.setLeftButton(AMSTitleBar.LeftButton.NONE)
            }
            try {
                // A non-null postTitle replaces the default heading.
                if (arguments.containsKey("postTitle")) {
                    val heading = arguments.getString("postTitle")
                    if (heading != null) {
                        binding.amsPageListView.setTitleHeading(heading)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.amsPageListView.setPageListener(this)

        openMorePages = arguments?.getBoolean("open_more_pages") ?: false
        if (openMorePages) {
            if(ApiData.instance == null) ApiData.instance = ApiData()
            val getPages = ApiData.getMorePages(requireContext())
            if (getPages.isNotEmpty()) {
                // Each stored page becomes a PageItem whose description holds the id and whose url
                // holds the parent. For example, id 42 gives the description "42". A matching
                // PagesDataItem is also added so that onItemSelected can resolve the tap.
                val morePages = ArrayList<PageItem>()
                getPages.forEach {
                    val pageItem = PageItem()
                    pageItem.title = it.title!!.rendered
                    pageItem.description = "" + it.id
                    pageItem.url = "" + it.parent
                    morePages.add(pageItem)
                    pages.add(PagesDataItem(id= it.id, link = it.link, title = Title(it.title.rendered), parent = it.parent))
                }
                binding.amsPageListView.updateList(morePages)
            }
        } else {
            if(checkInternet(requireContext(), this@PageListFragment2)){
                // Bound to the view lifecycle, so observation stops when the view is destroyed.
                // The Compose view collects the paged flow that loadPages drives.
                viewModel.pagesResult.observe(viewLifecycleOwner, PagesObserver(this))
                binding.custAllPageView.setContent {
                    binding.amsPageListView.PageListContent(viewModel.pagesFlow.collectAsLazyPagingItems())
                }
                loadPages()
            }
            else {
                // When offline, the list shows the no-internet state and nothing is loaded.
                binding.amsPageListView.showNoInternet()
            }
        }

    }
    /**
     * Re-checks connectivity and resets the list view. It then makes this fragment the view
     * model's listener and sets the endpoint URL from the default data's get-pages API. The params
     * map holds "search" only when a query exists, and getAllPages runs in lifecycleScope, so it
     * is cancelled with the fragment.
     */
    fun loadPages() {
        if(checkInternet(requireContext(), this@PageListFragment2)) {
            binding.amsPageListView.resetView()
            viewModel.listener = this@PageListFragment2
            viewModel.query = defaultData.api_version_info?.api_ams_wc_get_pages?.apiUrl!!
            viewModel.params = HashMap<String, Any>().apply {
                if (searchQuery.isNotEmpty()) {
                    this["search"] = searchQuery
                }
            }
            lifecycleScope.launch {
                getAllPages()
            }
        }
        else {
            // Offline: stops the loading indicator and shows the no-internet state instead.
            binding.amsPageListView.hideLoading()
            binding.amsPageListView.showNoInternet()
        }
    }

    /**
     * Repeats the creation-time branch: it rebuilds from the stored pages, or resets the Compose
     * content and reloads. It does not register the observer again, and it shows nothing when
     * offline.
     */
    override fun onRefresh() {
        if(openMorePages){
            if(ApiData.instance == null) ApiData.instance = ApiData()
            val getPages = ApiData.getMorePages(requireContext())
            if (getPages.isNotEmpty()) {
                val morePages = ArrayList<PageItem>()
                getPages.forEach {
                    val pageItem = PageItem()
                    pageItem.title = it.title.rendered
                    pageItem.description = "" + it.id
                    pageItem.url = "" + it.parent
                    morePages.add(pageItem)
                    pages.add(PagesDataItem(id= it.id, link = it.link, title = Title(it.title.rendered), parent = it.parent))
                }
                binding.amsPageListView.updateList(morePages)
            }
        }
        else{
            if(checkInternet(requireContext(), this@PageListFragment2)){
                binding.custAllPageView.setContent {
                    binding.amsPageListView.PageListContent(viewModel.pagesFlow.collectAsLazyPagingItems())
                }
                loadPages()
            }
        }
    }
}
