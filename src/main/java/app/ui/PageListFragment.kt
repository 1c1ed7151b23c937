/*
 * Shows a list of blog categories or custom pages, either loaded through CategoryViewModel or
 * copied from a parent list, and opens posts or child categories when an item is chosen.
 * onViewCreated reads the arguments into fields, sets up ads and the title, starts the first load
 * and observes two view-model results. Both results replace items and push it to the page list
 * view. onRefresh and onTimeOut repeat the load for the current mode. Child categories pass
 * between instances through ApiData.instance.categoryChildList, which openChildCategories fills
 * before the new fragment reads it.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import app.network.Resource
import com.obvomex.baselibrary.custompages.AMSPageListComposeView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.blogCategories.BlogCategoriesItem
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import app.databinding.PageListBinding
import app.network.NetworkUtils
import app.pages.PageItem
import app.pages.PageListCallbacks
import app.repository.CategoryRepository
import app.ui2.BaseFragment
import app.viewmodel.CategoryViewModel
import ads.AdManager
import app.ads.AdLoader
import kotlinx.coroutines.launch

class PageListFragment : BaseFragment<CategoryViewModel, PageListBinding, CategoryRepository>(),
    PageListCallbacks {
    /**
     * Inflates fragment_category and throws with the resource name if the page list view is
     * absent; that one view fills two binding slots and a new ComposeView fills the last.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): PageListBinding {
        val view = inflater.inflate(R.layout.fragment_category, container, false)
        val pageListView =
            ViewBindings.findChildViewById<AMSPageListComposeView>(view, R.id.ams_page_list_view)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        view.resources.getResourceName(R.id.ams_page_list_view)
                    )
                )
        return PageListBinding(view as ConstraintLayout, pageListView, pageListView, ComposeView(view.context))
    }

    override fun createRepository() = CategoryRepository(NetworkUtils.createDefaultApi(deferredTasks))

    override fun getViewModelClass() = CategoryViewModel::class.java
    /**
     * Set in onViewCreated; the URL builders and onItemSelected read it, so they must run after
     * that.
     */
    private lateinit var defaultData: DefaultData
    /**
     * An empty value, from a missing argument, drops that path segment from the request URL.
     */
    private var restBase: String = ""
    private var postId: String = ""
    /**
     * postType, slug and title are only used to build the custom-post URL in onItemSelected.
     */
    var postType: String = ""
    var slug: String = ""
    var title: String = ""
    /**
     * Chooses custom posts over blog categories, both for loading and for the fragment opened on
     * selection.
     */
    private var isCustomApi: Boolean = false
    private lateinit var adTopView: LinearLayout
    private lateinit var adBottomView: LinearLayout
    /**
     * Reloads for the current mode: a subcategory list is redrawn from items with no request,
     * otherwise the matching request is sent again; nothing happens when checkInternet returns
     * false.
     */
    override fun onRefresh() {
        if (checkInternet(requireContext(), this)) {
            binding.pageListView.resetView()
            binding.pageListView.showLoading()
            if (arguments?.getBoolean("is_subcategory") == true) {
                binding.pageListView.isLoaded = true
                binding.pageListView.updateList(items)
            } else if (isCustomApi) {
                loadCustomPosts(restBase, postId)
            } else {
                loadCategories(restBase)
            }
        }
    }

    /**
     * Only items with a non-empty children list open anything; the children go onto the shared
     * ApiData instance, and the new fragment copies them in onViewCreated because it receives
     * is_subcategory true.
     */
    override fun openChildCategories(positionItem: PageItem) {
        if (positionItem.children != null && positionItem.children!!.isNotEmpty()) {
            if (ApiData.instance == null) ApiData.instance = ApiData()
            ApiData.instance!!.categoryChildList = positionItem.children!!
            val fragment = PageListFragment()
            val bundle = Bundle()
            bundle.putBoolean("is_subcategory", true)
            fragment.arguments = bundle
            showFragment(fragment)
        }

    }

    override fun onLoadStarted() {}
    companion object {
        /**
         * Maps categories recursively: name becomes title, term_id becomes description and parent
         * becomes url, so term_id 5 with parent 0 gives description "5" and url "0"; each child
         * list is converted the same way at every level.
         */
        fun toCategoryItems(list: List<BlogCategoriesItem>): ArrayList<PageItem> {
            val result = ArrayList<PageItem>()
            for (item in list) {
                val pageItem = PageItem().apply {
                    title = item.name
                    description = item.term_id.toString()
                    url = item.parent.toString()
                    children = toCategoryItems(item.children)
                }
                result.add(pageItem)
            }
            return result
        }
    }

    override fun onLoadFinished() {}
    /**
     * A timeout retries the same load through onRefresh.
     */
    override fun onTimeOut() {
        onRefresh()
    }

    override fun setTitleBarListener(type: AMSTitleBar.LeftButton) {
        this.handleLeftButtonClick(type, this)
    }

    /**
     * The shown list; each successful load replaces it as a whole, and onItemSelected checks
     * selections against it.
     */
    private var items: ArrayList<PageItem> = arrayListOf()
    override fun onItemSelected(selectedItem: PageItem) {
        // The description carries the category id as text.
        val selectedCategory = selectedItem.description
        // Only open categories that are present in the currently shown list
        val categoryFilter = items.filter {
            // Ids are compared as integers, so "07" and "7" match.
            it.description != null &&
                    it.description!!.toInt() ==
                    selectedItem.description!!.toInt()
        }
        if (categoryFilter.isNotEmpty()) {
            if (isCustomApi) {
                // For the custom API, the URL is the custom-posts endpoint plus postType, with
                // slug as the query key and the selected id as its value; for example, postType
                // "movie", slug "genre" and id "3" give .../movie?genre=3&taxonomy_title=<title>.
                val postListFragment = PostListFragment()
                val bundle = Bundle()
                bundle.putString(
                    "url",
                    "${defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl}/${postType}?${slug}=${selectedCategory}&taxonomy_title=${title}"
                )
                postListFragment.arguments = bundle
                showFragment(postListFragment)
            } else {
                // Otherwise, blog posts open filtered by the category id and headed with the item
                // title.
                val postComposeFragment = BlogPostsFragment()
                val bundle = Bundle()
                bundle.putString("categories", selectedCategory)
                bundle.putString("category_title", selectedItem.title)
                postComposeFragment.arguments = bundle
                showFragment(postComposeFragment)
            }
        }
    }

    override fun getApp() = requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each missing argument falls back to an empty string or false.
        this.restBase = (this.arguments?.getString("rest_base") ?: "")
        this.postId = (this.arguments?.getString("id") ?: "")
        this.postType = (this.arguments?.getString("post_type") ?: "")
        this.slug = (this.arguments?.getString("slug") ?: "")
        this.title = (this.arguments?.getString("title") ?: "")
        this.isCustomApi = (this.arguments?.getBoolean("custom_api") ?: false)
        val isSubCategories = (this.arguments?.getBoolean("is_subcategory") ?: false)
        // Creates the shared ApiData on first use, before the defaults are read through it.
        if (ApiData.instance == null) ApiData.instance = ApiData()
        defaultData = ApiData.getDefaultData(requireContext())
        adTopView = binding.pageListView.topAdView
        adBottomView = binding.pageListView.bottomAdView
        // Monetization versions other than "1" are handled by AdManager
        if (!defaultData.theme?.app_monetization?.implementation_version.isNullOrEmpty() && defaultData.theme?.app_monetization?.implementation_version != "1") {
            val adsManager = AdManager(requireActivity())
            adsManager.showAds(requireActivity(), defaultData, "post_cat", adTopView, adBottomView)
        } else {
            // When the version is empty, missing or "1", ads show only if page_lists_toggle parses
            // to 1; only the first page_lists_ads entry is used, and a missing unit id or position
            // is passed as an empty string.
            if (defaultData.theme?.app_monetization?.android?.page_lists_toggle?.toInt() == 1) {
                val adData =
                    defaultData.theme?.app_monetization?.android?.page_lists_ads?.getOrNull(0)
                if (adData != null) {
                    val top = binding.pageListView.topAdView
                    val bottom = binding.pageListView.bottomAdView
                    AdLoader().loadAds(
                        requireActivity(),
                        adData.ad_unit_id.orEmpty(),
                        adData.ad_position.orEmpty(),
                        top,
                        bottom
                    ) { }
                }
            }
        }
        // Registers this fragment as the receiver of the page list view's PageListCallbacks.
        binding.pageListView.setPageListener(this)
        try {
            // The title defaults to "Pages" and a postTitle argument replaces it; null arguments
            // make the !! throw, the outer catch prints the error and the default title stays.
            binding.pageListView.setTitleHeading("Pages")
            // When opened from the bottom bar, the left button is the menu if the activity allows
            // it, otherwise none.
            if (arguments!!.getBoolean("fromBottom")) {

                if ((requireActivity() as HomeActivity).shouldShowMenu()) {
                    binding.pageListView.setLeftButton(AMSTitleBar.LeftButton.MENU)
                } else binding.pageListView.setLeftButton(AMSTitleBar.LeftButton.NONE)
            }

            try {
                if (arguments!!.containsKey("postTitle")) {
                    arguments!!.getString("postTitle")?.let {
                        binding.pageListView.setTitleHeading(it)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The first load follows the same three modes as onRefresh and runs only when
        // checkInternet returns true.
        if (checkInternet(requireContext(), this)) {
            binding.pageListView.showLoading()
            if (isSubCategories) {

                if (ApiData.instance == null) ApiData.instance = ApiData()


                // Needs openChildCategories to have filled categoryChildList beforehand; the !!
                // throws if it is null.
                val categoryItems = ApiData.instance!!.categoryChildList!!
                items.clear()
                // A copy of the shared list becomes this fragment's list.
                items = ArrayList(categoryItems)
                binding.pageListView.isLoaded = true
                binding.pageListView.updateList(items)
            } else {
                if (isCustomApi) {
                    this.loadCustomPosts(restBase, postId)
                } else {
                    this.loadCategories(restBase)
                }
            }
        }
        // Both observers end the same way: they replace items, mark the view loaded and show the
        // list; an Error shows the error state, and any other response is ignored.
        viewModel.let { catViewModel ->
            catViewModel.customPages.observe(viewLifecycleOwner) { response ->
                when (response) {
                    is Resource.Success ->
                        response.data!!.let {
                            // Custom pages map name, id and parent as toCategoryItems does, but
                            // set no children, so openChildCategories opens nothing for them.
                            val items = ArrayList<PageItem>()
                            it.forEach {
                                val pageItem = PageItem()
                                pageItem.title = it.name
                                pageItem.description = it.id.toString()
                                pageItem.url = it.parent.toString()
                                items.add(pageItem)
                            }
                            this.items.clear()
                            this.items = items
                            binding.pageListView.isLoaded = true
                            binding.pageListView.updateList(items)
                        }

                    is Resource.Error -> {
                        binding.pageListView.showError()
                    }

                    else -> {}

                }
            }
            catViewModel.blogCategories.observe(viewLifecycleOwner) { response ->
                when (response) {
                    is Resource.Success ->
                        response.data!!.let {
                            // Blog categories keep their nested children for openChildCategories.
                            val items = toCategoryItems(it)
                            this.items.clear()
                            this.items = items
                            binding.pageListView.isLoaded = true
                            binding.pageListView.updateList(items)
                        }

                    is Resource.Error -> {
                        binding.pageListView.showError()
                    }

                    else -> {}

                }
            }


        }
    }

    /**
     * Appends "/restBase" only when it is set: restBase "news" gives apiUrl/news, and an empty one
     * leaves apiUrl alone. The endpoint URL must be non-null or the !! throws; the result arrives
     * through the blogCategories observer.
     */
    private fun loadCategories(restBase: String) {
        val viewModel = this.viewModel
        val url =
            "${defaultData.api_version_info?.api_ams_wc_get_all_blog_categories?.apiUrl!!}${if (restBase.isNotEmpty()) "/$restBase" else ""}"
        viewModel.viewModelScope.launch {
            viewModel.loadBlogCategories(url)
        }
    }

    /**
     * Adds restBase and then postId as path segments, each only when non-empty: "books" and "12"
     * give apiUrl/books/12, and an empty restBase with "12" gives apiUrl/12. Results arrive
     * through the customPages observer.
     */
    private fun loadCustomPosts(restBase: String, postId: String) {
        val viewModel = this.viewModel
        val url =
            "${defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}${if (restBase.isNotEmpty()) "/$restBase" else ""}${if (postId.isNotEmpty()) "/$postId" else ""}"
        viewModel.viewModelScope.launch {
            viewModel.loadCustomCategories(url)
        }
    }
}
