/*
 * Shows one post or page in detail. On view creation it reads the navigation arguments and draws a
 * post passed in as a serialized Product straight away. When online, it then asks DetailsViewModel
 * for the post, page or custom-API content, and the observers registered on the view model's
 * LiveData receive the results. It also handles the detail view's callbacks by opening another
 * detail fragment, a web view or a category post list. Matching monetization entries are shown one
 * at a time by showAdsAt and showAdAt, with each ad's callback starting the next. defaultData must
 * be set in onViewCreated before any loader, retry or ad method runs.
 */
package app.ui

import ui.WebViewFragment
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.defaultData.AppMonetizationDataItem
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.defaultData.Location
import com.obdaria.moviesmafia.network.models.postDetailResponse.PostDetailResponseItem
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import app.ui2.BaseFragment
import app.ui2.BaseRepository
import app.pages.PageItem
import app.pages.PageModel
import app.pages.PageTypeRegistry
import app.pages.PageViewCallbacks
import app.cart.ui.Product
import app.viewmodel.DetailsViewModel
import app.viewmodel.PostDetailsFetch
import app.viewmodel.getCustomApiDetailsCoroutine
import app.viewmodel.getPageDetailsCoroutine
import app.viewmodel.HomeViewModel
import app.repository.DetailsRepository
import app.databinding.PageDetailBinding
import app.network.NetworkUtils
import app.lib.kotlin.ViewUtils
import app.ads.AdLoader
import app.network.ApiInterface
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener
import ads.AdManager.Companion.hasValidImplementation
import kotlinx.coroutines.launch

/**
 * The type arguments fix the view model to DetailsViewModel, but binding is typed as plain
 * ViewBinding. That is why every use casts it to PageDetailBinding, the type createBinding
 * returns.
 */
class PostDetailFragment : BaseFragment<DetailsViewModel, ViewBinding, BaseRepository>(), TitleBarListener, PageViewCallbacks {

    /**
     * Assigned at the start of onViewCreated. onRetry, fetchRelatedPosts, the loaders and showAdAt
     * all read it, so calling them before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var defaultData : DefaultData
    /**
     * Both ad containers are taken from detailView in onViewCreated. showAdAt adds banners and
     * custom ad layouts to them, so they must be set before showAdsAt starts.
     */
    lateinit var adTopView: LinearLayout
    lateinit var adBottomView: LinearLayout
    /**
     * Becomes true once a serialized post from the arguments has been drawn. While it is true,
     * going offline keeps that content instead of showing the no-internet state, and loadBlogPosts
     * skips the loading indicator.
     */
    var postLoaded = false

    private val homeViewModel: HomeViewModel by activityViewModels()

    override fun getApp(): Application {
        return requireActivity().application
    }
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        // attachToParent is false because the fragment framework attaches the returned root view
        // itself.
        return PageDetailBinding.inflate(inflater, container, false)
    }

    override fun createRepository(): BaseRepository {
        // The default API is created with the base class's deferredTasks and cast to ApiInterface
        // so that DetailsRepository can use it.
        val api = NetworkUtils.createDefaultApi(deferredTasks) as ApiInterface
        return DetailsRepository(api)
    }

    override fun getViewModelClass(): Class<DetailsViewModel> {
        return DetailsViewModel::class.java
    }

    /**
     * Left title bar button taps go to handleLeftButtonClick, with this fragment passed as the
     * listener.
     */
    override fun setTitleBarListener(button: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(button, this@PostDetailFragment)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}

    override fun onBackPressed() {}

    override fun showLoading() {}

    fun onPostTapped() { }

    /**
     * Opens a new detail screen for the tapped Product, using the argument keys onViewCreated
     * reads. "post" lets it draw at once, and fromPost=true makes it reload the post by blog id.
     * The post id is taken from description; a description of 42 becomes postId "42".
     */
    override fun setFooter(positionItem: Product) {
        val detailFragment = PostDetailFragment()
        val b=Bundle()
        b.putSerializable("post",positionItem)
        b.putString("postId",positionItem.description.toString())
        b.putString("postTitle",positionItem.name)
        b.putBoolean("fromPost",true)
        detailFragment.arguments=b
        showFragment(detailFragment)
    }

    /**
     * The string received as title is used as the URL of a new WebViewFragment.
     */
    override fun setPageTitle(title: String) {
        val fragment = WebViewFragment()
        val b = Bundle()
        b.putString("url",title)
        fragment.arguments=b
        showFragment(fragment)
    }

    /**
     * isTag is not used. Tags and categories both open BlogPostsFragment with the same two keys.
     */
    override fun onCategoryClicked(categories: String?, categoryTitle: String?, isTag: Boolean) {
        val fragment = BlogPostsFragment()
        val b = Bundle()
        b.putString("categories", categories)
        b.putString("category_title", categoryTitle)
        fragment.arguments = b
        showFragment(fragment)
    }

    fun onTextEntered(text: String) { }

    override fun attachContent(index: Int, imageView: View, imageList: List<*>) { }

    override fun showPage(positionItem: PageModel) {}

    override fun onPageEnd() { }

    override fun onItemSelected(positionItem: PageItem) {}

    /**
     * Repeats the routing of onViewCreated in the same order: custom API first, then fromPost,
     * then fromCategory, and otherwise a page. It neither redraws the serialized post nor selects
     * ads again.
     */
    override fun onRetry() {
        // A missing postId becomes "0", and the other string arguments become empty.
        val argPostId = arguments?.getString("postId") ?: "0"
        val argPostTitle = arguments?.getString("postTitle") ?: ""
        val argPageId = arguments?.getString("pageId") ?: ""
        val argPageTitle = arguments?.getString("pageTitle") ?: ""
        val fromPost = arguments?.getBoolean("fromPost") ?: false
        val customApi = arguments?.getBoolean("custom_api") ?: false
        // The value is read but not used here; only onViewCreated uses custom_api_page to pick the
        // ad module.
        arguments?.getBoolean("custom_api_page")
        val fromCategory = arguments?.getBoolean("fromCategory") ?: false
        val restBase = arguments?.getString("rest_base") ?: ""
        val id = arguments?.getString("id") ?: ""
        val postType = arguments?.getString("post_type") ?: ""
        val customTitle = arguments?.getString("customTitle") ?: ""

        if (checkInternet(requireContext(), this)) {
            if (customApi) {
                // The !! throws NullPointerException when the settings do not contain a custom
                // posts endpoint.
                var url: String = defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!
                if(postType.isNotEmpty()){
                    // With postType "books", restBase "genre", id "7" and customTitle "Fiction",
                    // this gives base + "/books?genre=7&taxonomy_title=Fiction". The values are
                    // inserted as they are.
                    url += "/${postType}?${restBase}=${id}&taxonomy_title=${customTitle}"
                } else {
                    // Without a postType the values become path segments: restBase "genre" and id
                    // "7" give base/genre/7, and an empty value adds no segment.
                    if(restBase.isNotEmpty()) {
                        url += "/${restBase}"
                    }
                    if(id.isNotEmpty()) {
                        url += "/${id}"
                    }
                }
                loadCustomUrl(url)
            } else if (fromPost) {
                loadBlogPosts(argPostId, argPostTitle, true)
            } else if(fromCategory) {
                loadBlogPosts(argPostId, argPostTitle, false)
            } else {
                loadPage(argPageId, argPageTitle)
            }
        }else if(!postLoaded) {
            showEmptyState()
            (binding as PageDetailBinding).detailView.stopRefresh()
        }
    }

    /**
     * Puts the request state on the view model and on ApiData, then runs loadRelatedBlogs. The
     * view model's postId field gets the blogs endpoint URL, its pageNumber field gets the current
     * post's id, and the pageNumber argument goes to the ApiData singleton.
     */
    fun fetchRelatedPosts(
        postItem: PostDetailResponseItem,
        pageNumber: Int
    ) {
        val viewModel = viewModel as DetailsViewModel
        viewModel.postId = defaultData?.api_version_info?.api_ams_wc_get_blogs?.apiUrl!!

        // Create query parameters map
        val queryParams = HashMap<String, Any>()
        // The embed value is "wp:term" when categories or tags are shown, and author is added when
        // the author is shown. For example, show_categories=1 and show_author=1 give
        // "wp:term,author", while show_author=1 alone gives "author".
        if(defaultData?.theme?.app_settings?.post_settings!=null) {
            // A null show_categories counts as off when post_settings exists. The same applies to
            // show_tags and show_author below.
            if(defaultData?.theme?.app_settings?.post_settings?.show_categories?.let { it == 1 } == true) {
                queryParams["embed"] = "wp:term"
            }else if(defaultData?.theme?.app_settings?.post_settings?.show_tags?.let { it == 1 } == true) {
                queryParams["embed"] = "wp:term"
            }
            if(defaultData?.theme?.app_settings?.post_settings?.show_author?.let { it == 1 } == true) {
                if (queryParams.containsKey("embed")) {
                    queryParams["embed"] = "wp:term,author"
                } else {
                    queryParams["embed"] = "author"
                }

            }
        }
        if (defaultData?.theme?.app_settings?.post_settings!=null){
            // related_to picks the related-post filter. A null or unknown value adds no filter, so
            // only the embed keys are sent.
            when (defaultData?.theme?.app_settings?.post_settings?.related_to) {
                "authors" -> {
                    // Related posts are those by the current post's author.
                    queryParams["author"] = postItem.author
                }
                "tags" -> {
                    // Collects the ids of every term whose taxonomy is post_tag, across all nested
                    // term lists, as a comma list. For terms tag 5, category 2 and tag 9 it yields
                    // "5,9". If none match, no tags key is added.
                    var tagIds = ""

                    val wpTerms = postItem._embedded?.wp_term
                    if (wpTerms != null && wpTerms.isNotEmpty()) {
                        for (termList in wpTerms) {
                            for (term in termList) {
                                if (term.taxonomy == "post_tag") {
                                    if (tagIds.isNotEmpty()) {
                                        tagIds += ","
                                    }
                                    tagIds += term.id.toString()
                                }
                            }
                        }
                    }
                    if (tagIds.isNotEmpty()) {
                        queryParams["tags"] = tagIds
                    }
                }
                "categories" -> {
                    // Same collection as for tags but for the category taxonomy; terms category 2
                    // and category 4 yield "2,4".
                    var categoryIds = ""

                    val wpTerms = postItem._embedded?.wp_term
                    if (wpTerms != null && wpTerms.isNotEmpty()) {
                       for (termList in wpTerms) {
                            for (term in termList) {
                                if (term.taxonomy == "category") {
                                    if (categoryIds.isNotEmpty()) {
                                        categoryIds += ","
                                    }
                                    categoryIds += term.id.toString()
                                }
                            }
                        }
                    }
                    if (categoryIds.isNotEmpty()) {
                        queryParams["categories"] = categoryIds
                    }
                }
                "featured" -> {
                    // Featured mode asks only for sticky posts and ignores the current post's
                    // terms.
                    queryParams["sticky"] = true
                }
            }
        }
        viewModel.queryParams = queryParams

        // Update UI
        (binding as PageDetailBinding).detailView.showRelatedLoader()
        viewModel.pageNumber = postItem.id
        // Creates the shared ApiData instance if it does not exist yet, so that setting the page
        // number below cannot hit null.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val i = ApiData.instance
        i!!.pageNumber = pageNumber

        // lifecycleScope cancels this load when the fragment is destroyed.
        lifecycleScope.launch { this@PostDetailFragment.loadRelatedBlogs() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be the first step, because the ad checks, the drawing of the post and every loader
        // below read defaultData.
        defaultData = ApiData.getDefaultData(requireContext())
        (binding as PageDetailBinding).detailView.setPageListener(this@PostDetailFragment)
        try {
            val argms = arguments
            // For a fragment opened with fromBottom=true, the left button is MENU or NONE
            // depending on HomeActivity.shouldShowMenu. If the host is not HomeActivity, the cast
            // throws, the exception is printed and the button stays as it was.
            if (argms!= null && argms.containsKey("fromBottom") && argms.getBoolean("fromBottom")){
                if ((requireActivity() as HomeActivity).shouldShowMenu()){
                    (binding as PageDetailBinding).detailView.setLeftButton(AMSTitleBar.LeftButton.MENU)
                }else{
                    (binding as PageDetailBinding).detailView.setLeftButton(AMSTitleBar.LeftButton.NONE)
                }
            }
        }catch (ignored:Exception){
            ignored.printStackTrace()
        }
        // The page-level banner is only tried when hasValidImplementation is false, the toggle is
        // present and not 0, and the first ad entry has a non-empty unit id. Only element 0 of the
        // list is used.
        if(!hasValidImplementation(defaultData)){
            if (defaultData!!.theme?.app_monetization?.android?.page_or_blog_detail_page_toggle!=null){
                if(defaultData!!.theme?.app_monetization?.android?.page_or_blog_detail_page_toggle!=0){
                    if (defaultData!!.theme?.app_monetization?.android?.page_or_blog_detail_page_ads!=null) {
                        if (defaultData!!.theme?.app_monetization?.android?.page_or_blog_detail_page_ads?.isNotEmpty() == true) {
                            if(defaultData!!.theme?.app_monetization?.android?.page_or_blog_detail_page_ads?.get(0)?.ad_unit_id!=null){
                                if(!defaultData!!.theme?.app_monetization?.android?.page_or_blog_detail_page_ads?.get(0)?.ad_unit_id!!.isEmpty()){
                                    val ad = defaultData!!.theme?.app_monetization?.android?.page_or_blog_detail_page_ads?.get(0)
                                    // The completion callback is empty, so nothing waits on this
                                    // banner.
                                    AdLoader().showBanner(requireActivity(), ad?.ad_unit_id?:"",ad?.ad_position?:"",(binding as PageDetailBinding).detailView.topAdView,(binding as PageDetailBinding).detailView.bottomAdView) {

                                    }
                                }
                            }
                        }
                    }
                }

            }

        }
        // Navigation arguments with defaults
        val argPostId = arguments?.getString("postId") ?: "0"
        val argPostTitle = arguments?.getString("postTitle") ?: ""
        val argPageId = arguments?.getString("pageId") ?: ""
        val argPageTitle = arguments?.getString("pageTitle") ?: ""
        val fromPost = arguments?.getBoolean("fromPost") ?: false
        val customApi = arguments?.getBoolean("custom_api") ?: false
        // Decides whether custom-API ads are matched against the page_details or the post_details
        // module.
        val customApiPage = arguments?.getBoolean("custom_api_page") ?: false
        val fromCategory = arguments?.getBoolean("fromCategory") ?: false
        val restBase = arguments?.getString("rest_base") ?: ""
        val id = arguments?.getString("id") ?: ""
        val postType = arguments?.getString("post_type") ?: ""
        val customTitle = arguments?.getString("customTitle") ?: ""

        val viewModel = (viewModel as DetailsViewModel)
        // Observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed
        // and added again on the next onViewCreated.
        viewModel.postDetailsLiveData.observe(viewLifecycleOwner, PostDetailObserver(this))
        viewModel.pageDetailsLiveData.observe(viewLifecycleOwner, PageDetailObserver(this))
        viewModel.postItemLiveData.observe(viewLifecycleOwner, PostDetailObserver2(this))

        // Collects the active monetization entries that match this screen; showAdsAt then goes
        // through them in list order.
        var adsApp = ArrayList<AppMonetizationDataItem>()

        // Assigned before any showAdsAt call below, because showAdAt adds its views to these
        // containers.
        adTopView = (binding as PageDetailBinding).detailView.topAdView
        adBottomView = (binding as PageDetailBinding).detailView.bottomAdView
        
        // On API 33 and later the typed getSerializable is used; older versions need the
        // deprecated untyped call and a cast.
        val positionItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
             arguments?.getSerializable("post", Product::class.java)
        } else {
             @Suppress("DEPRECATION")
             arguments?.getSerializable("post") as Product?
        }

        // Draws the post from the argument without waiting for the network. If online,
        // loadBlogPosts still runs afterwards and may refresh it.
        if (positionItem != null) {
            postLoaded = true
            // The content is registered at positions 0 to 3: heading, featured image, HTML body
            // and tag list. If post_settings is null, the registry stays empty but is still set as
            // the adapter.
            val builder = PageTypeRegistry()
            if(defaultData.theme?.app_settings?.post_settings!=null){
                // When the web-view interface is enabled, the Product's brand field is opened as a
                // URL in a WebViewFragment instead of drawing the list.
                if(defaultData.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let { ViewUtils.isEnabled(it) } == true){
                    val fragment = WebViewFragment()
                    val b=Bundle()
                    b.putString("url",positionItem.brand)
                    fragment.arguments=b
                    showFragment(fragment)
                }else {
                    // The heading takes name as the title, priceHtml as the summary when the
                    // publish date is shown, image as the link when the author is shown, and
                    // gallery as the tags when categories are shown. available sets expanded.
                    val pageHeadingData = PageModel()
                    pageHeadingData.type = PageModel.PageType.POST_HEADING
                    pageHeadingData.title = ViewUtils.formatTitle(positionItem.name)
                    if (defaultData.theme?.app_settings?.post_settings?.show_publish_date?.let { ViewUtils.isEnabled(it) } == true)
                        pageHeadingData.summary = positionItem.priceHtml
                    if (defaultData.theme?.app_settings?.post_settings?.show_author?.let { ViewUtils.isEnabled(it) } == true)
                        pageHeadingData.link = positionItem.image
                    if (defaultData.theme?.app_settings?.post_settings?.show_categories?.let { ViewUtils.isEnabled(it) } == true)
                        positionItem.gallery?.let { pageHeadingData.tags = it }
                    pageHeadingData.expanded = positionItem.available
                    builder.register(0, pageHeadingData)

                    val image = PageModel()
                    image.type = PageModel.PageType.IMAGE
                    image.caption = positionItem.thumbnailUrl ?: ""
                    if(defaultData.theme?.app_settings?.post_settings!=null) {
                        // The image's shape goes into altText and its ratio into imageUrl, with
                        // defaults "soft_corner" and "2:1" when the settings leave them null.
                        image.altText = defaultData.theme?.app_settings?.post_settings?.imageShapeOnPostDetailPage ?: "soft_corner"
                        image.imageUrl = defaultData.theme?.app_settings?.post_settings?.imageRatioOnPostDetailPage ?: "2:1"
                        image.enabled = ViewUtils.isEnabled(defaultData.theme?.app_settings?.post_settings?.showCenterCropImagesOnPostDetailPage)
                    }
                    builder.register(1, image)

                    val htmlData = PageModel()
                    htmlData.type = PageModel.PageType.WEBVIEW
                    // The list puts the post body in regularPrice2 (PostComposePagingSource); it was read from regularPrice, always empty.
                    htmlData.title = positionItem.regularPrice2
                    builder.register(2, htmlData)

                    // Position 3 is only registered when images is non-null and show_tags is
                    // enabled; otherwise the registry ends at position 2.
                    positionItem.images?.let { images ->
                        if (defaultData.theme?.app_settings?.post_settings?.show_tags?.let { ViewUtils.isEnabled(it) } == true) {
                            val tags = PageModel()
                            tags.type = PageModel.PageType.TAG_LIST
                            tags.relatedPages = images
                            builder.register(3, tags)
                        }
                    }
                }
            }
            (binding as PageDetailBinding).detailView.setViewAdapter(builder)
            (binding as PageDetailBinding).detailView.hideLoading()
        }

        // Same routing as onRetry. In addition, each branch except fromCategory selects
        // monetization entries for its module and item id.
        if (checkInternet(requireContext(), this)) {
            if (customApi) {
                var url: String = defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!
                if(postType.isNotEmpty()){
                    url += "/${postType}?${restBase}=${id}&taxonomy_title=${customTitle}"
                } else {
                    if(restBase.isNotEmpty()) {
                        url += "/${restBase}"
                    }
                    if(id.isNotEmpty()) {
                        url += "/${id}"
                    }
                }
                loadCustomUrl(url)
                val module = if(customApiPage) {
                    "page_details"
                } else {
                    "post_details"
                }
                // An active entry is added once, at its first location whose module matches and
                // whose item is empty, "all" (any case) or equal to id. The break prevents
                // duplicates: an entry with locations post_details/"all" and post_details/"12" is
                // added only once.
                ApiData.getAppMonetizationData(requireContext())?.let {
                    it.forEach { ads ->
                        for (loc in ads.location) {
                            if(loc.module_name.equals(module,true)){
                                val item = loc.item
                                if (ads.ad_status.equals("active",true)) {
                                    if(item.isEmpty() || item.equals("all",true) || item==id){
                                        adsApp.add(ads)
                                        break
                                    }
                                }
                            }
                        }
                    }
                    if(adsApp.isNotEmpty()){
                        // Starts the ad sequence at index 0. A screen without matching entries
                        // shows no ads.
                        showAdsAt(0, adsApp, module, id)
                    }
                }
            } else if (fromPost) {
                loadBlogPosts(argPostId, argPostTitle, true)

                ApiData.getAppMonetizationData(requireContext())?.let {
                    it.forEach { ads ->
                        for (loc in ads.location) {
                            if(loc.module_name.equals("post_details",true)){
                                val item = loc.item
                                if (ads.ad_status.equals("active",true)) {
                                    if(item.isEmpty() || item.equals("all",true) || item==argPostId){
                                        adsApp.add(ads)
                                        break
                                    }
                                }
                            }
                        }
                    }
                    if(adsApp.isNotEmpty()){
                        showAdsAt(0, adsApp, "post_details", argPostId)
                    }
                }
            } else if(fromCategory) {
                // The category route loads the post but selects no ads.
                loadBlogPosts(argPostId, argPostTitle, false)

            } else {
                loadPage(argPageId, argPageTitle)

                ApiData.getAppMonetizationData(requireContext())?.let {
                    it.forEach { ads ->
                        for (loc in ads.location) {
                            if(loc.module_name.equals("page_details",true)){
                                val item = loc.item
                                if (ads.ad_status.equals("active",true)) {
                                    if(item.isEmpty() || item.equals("all",true) || item==argPageId){
                                        adsApp.add(ads)
                                        break
                                    }
                                }
                            }
                        }
                    }
                    if(adsApp.isNotEmpty()){
                        showAdsAt(0, adsApp, "page_details", argPageId)
                    }
                }
            }
        }else if(!postLoaded) {
            showEmptyState()
            (binding as PageDetailBinding).detailView.stopRefresh()
        }
    }

    /**
     * Always shows the loading indicator. The request runs in viewModelScope, so it is not
     * cancelled when only the view is recreated.
     */
    private fun loadCustomUrl(url: String) {
        (binding as PageDetailBinding).detailView.showLoading()
        (viewModel as DetailsViewModel).apply { viewModelScope.launch { getCustomApiDetailsCoroutine(url) } }
    }

    /**
     * include[] is always the given id. byBlog adds blog_id, and otherwise the same id is sent as
     * categories. loadBlogPosts("42", "Hello", true) sends include[]=42, blog_id=42 and
     * blog_title=Hello, plus embed.
     */
    private fun loadBlogPosts(postId: String, postTitle: String, byBlog: Boolean) {
        // When the post was already drawn from the arguments, no loading indicator covers it while
        // it refreshes.
        if(!postLoaded){
            (binding as PageDetailBinding).detailView.showLoading()
        }
        val params = hashMapOf<String, Any>()
        params["include[]"] = postId
        if (byBlog) {
            params["blog_id"] = postId
            if(postTitle.isNotEmpty()) {
                params["blog_title"] = postTitle
            }
        } else {
            params["categories"] = postId
            if(postTitle.isNotEmpty()) {
                params["category_title"] = postTitle
            }
        }
        // Same embed rule as in fetchRelatedPosts.
        if(defaultData.theme?.app_settings?.post_settings!=null) {
            if(defaultData.theme?.app_settings?.post_settings?.show_categories?.let { it == 1 } == true) {
                params["embed"] = "wp:term"
            }else if(defaultData.theme?.app_settings?.post_settings?.show_tags?.let { it == 1 } == true) {
                params["embed"] = "wp:term"
            }
            if(defaultData.theme?.app_settings?.post_settings?.show_author?.let { it == 1 } == true) {
                if (params.containsKey("embed")) {
                    params["embed"] = "wp:term,author"
                } else {
                    params["embed"] = "author"
                }

            }
        }
        (viewModel as DetailsViewModel).apply { viewModelScope.launch { PostDetailsFetch(this@apply, defaultData.api_version_info?.api_ams_wc_get_blogs?.apiUrl!!,params).run() } }
    }

    /**
     * Always shows the loading indicator. The !! throws when the settings do not contain a pages
     * endpoint.
     */
    private fun loadPage(pageId: String, pageTitle: String) {
        (binding as PageDetailBinding).detailView.showLoading()

        (viewModel as DetailsViewModel).apply { viewModelScope.launch { getPageDetailsCoroutine(defaultData.api_version_info?.api_ams_wc_get_pages?.apiUrl!!,pageId, pageTitle) } }
    }

    /**
     * Also called from onRetry; it replaces the detail content with the no-internet view.
     */
    fun showEmptyState() {
        (binding as PageDetailBinding).detailView.showNoInternet()
    }

    // Ads are shown one after another; the next starts once the previous one has finished
    private fun showAdsAt(indexState: Int, adData: ArrayList<AppMonetizationDataItem>, moduleName: String, itemId: String) {
        // Recursion ends when the index reaches the list size, so an empty list returns at once.
        // Each entry's completion callback increments the index and moves on, so at most one entry
        // is active at a time.
        var i = indexState
        if(i==adData.size){
            return
        }
        val item = adData[i]
        showAdAt(item, item.location, 0, moduleName, itemId) {
            i += 1
            showAdsAt(i, adData, moduleName, itemId)
        }
    }

    /**
     * Goes through one entry's locations starting at i. Every location matching the module and
     * item shows the ad again, so an entry with two matching locations is shown twice.
     * onAdDismissed runs after the last location and hands control back to showAdsAt.
     */
    private fun showAdAt(item: AppMonetizationDataItem, locations: List<Location>, i: Int, moduleName: String, itemId: String, onAdDismissed: () -> Unit) {
        if(locations.size==i){
            onAdDismissed()
            return
        }
        val location = locations[i]
        if(location.module_name != moduleName){
            showAdAt(item, locations, i+1, moduleName, itemId) { onAdDismissed() }
            return
        }
        // Uses the same item rule as the selection in onViewCreated: empty, "all" or the exact
        // item id.
        if(location.item.isNotEmpty() && !location.item.equals("all",true) && location.item!=itemId){
            showAdAt(item, locations, i+1, moduleName, itemId) { onAdDismissed() }
            return
        }
        // An unknown type ends the entry at once, and its remaining locations are not checked.
        when(item.type){
            "banner" -> {
                val position = locations[i].ad_position
                // The banner is fitted to full screen only when the setting equals exactly 1. The
                // next location runs from the banner's callback.
                AdLoader().loadBanner(requireActivity(), item.android_ad_unit_id?:"",position, adTopView, adBottomView,defaultData.theme?.app_monetization?.app_monetization_settings?.fit_banner_ad_in_full_screen == 1) {
                    showAdAt(item = item, locations, i+1, moduleName, itemId) { onAdDismissed() }
                }
            }
            "interstitial" -> {
                // The next location waits for the interstitial's callback.
                AdLoader().loadInterstitial(requireActivity(), item.android_ad_unit_id) {
                    showAdAt(item = item, locations, i+1, moduleName, itemId) { onAdDismissed() }
                }
            }
            "custom" -> {
                // Container for the custom ad
                val linearLayout = LinearLayout(requireContext())

                val screenWidth = requireActivity().resources.displayMetrics.widthPixels
                val aspectRatio = item.custom_ad_width.toInt() / item.custom_ad_height.toInt()
                // Scales the custom ad to the screen width while keeping its ratio. A 300×250 ad
                // on a 1080 px wide screen gives 250 × 1080 / 300 = 900.
                val height = (item.custom_ad_height.toFloat() * screenWidth) / item.custom_ad_width.toFloat()
                // Create a WebView to show the custom HTML
                val webView = WebView(requireContext())
                linearLayout.addView(webView) // Add WebView into the LinearLayout

                // The value was derived from a pixel width, so it is applied as pixels.
                // The 900 from above stays 900 px on any density.
                val pixelHeight = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX, // Already in pixels
                    height, requireContext().resources.displayMetrics
                ).toInt()
                linearLayout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    pixelHeight
                )
                // Only an exact "top" goes to the top container; any other position, including
                // null, goes to the bottom one.
                if(locations[i].ad_position=="top") {
                    adTopView.addView(linearLayout)
                }else{
                    adBottomView.addView(linearLayout)
                }
                // The script is loaded into the WebView with the computed height cut down to an
                // Int.
                AdLoader.loadCustomAd(requireContext(),webView,item.android_ad_custom_script,height.toInt())
                // Custom ads do not wait for any callback, so the next location starts right after
                // the script load is requested.
                showAdAt(item = item, locations, i+1, moduleName, itemId) { onAdDismissed() }
            }
            else -> onAdDismissed()
        }
    }

}
