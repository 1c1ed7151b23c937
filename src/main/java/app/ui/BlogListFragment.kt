/*
 * Shows a paged list of posts whose look switches between a one-column list and a two-column grid,
 * with the chosen style saved in shared preferences under "blogViewType". onViewCreated reads the
 * arguments, the stored style and the theme settings, then calls setupRecyclerView.
 * setupRecyclerView builds a new PostsAdapter, sets the view model's filters and query, and
 * restarts the collector that feeds filterState pages into that adapter. refreshList ties the
 * adapter's refresh state to the progress bar and to the empty-list image. A tapped post opens
 * either a web view or a post detail screen, depending on a theme setting, and one banner ad may
 * be loaded from the theme's monetization settings.
 */
package app.ui

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import app.adapters.PostsAdapter
import app.ads.AdLoader
import app.databinding.FragmentCustomSearchBinding
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener
import app.network.NetworkUtils
import app.repository.CustomSearchRepository
import app.ui2.BaseFragment
import app.viewmodel.ProductFilterViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ui.WebViewFragment

/**
 * Acts as its own title bar listener; only the search right button and the left button, through
 * handleLeftButtonClick, lead anywhere.
 */
class BlogListFragment : BaseFragment<ProductFilterViewModel, FragmentCustomSearchBinding, CustomSearchRepository>(), TitleBarListener {
    /**
     * Replaced on every setupRecyclerView call, so refreshList and the page collector must act on
     * the adapter built last.
     */
    lateinit var mAdapter : PostsAdapter
    private lateinit var defaultData: DefaultData
    var isGridView = false
    /**
     * Only "grid", matched without regard to case, selects the grid; any other value gives the
     * list.
     */
    private var viewStyle = "list"
    /**
     * Collector of the view model's page flow from the latest setupRecyclerView, kept so the next
     * rebuild can cancel it.
     */
    private var filterJob: Job? = null


    fun onSearchCleared() {
    }

    override fun onSearchClosed() {
    }

    override fun onSearchTextChanged(textValue: String) {
    }

    private val sortOrder = ""
    /**
     * One map kept across rebuilds and handed to the view model as its filters; keys written here
     * are never removed.
     */
    private val queryParams = HashMap<String,Any>()
    private var searchValue : String? = ""
    private var heading : String? = "Blogs"
    /**
     * Appended after the custom posts API URL to form the view model's query.
     */
    private var restBase : String = ""

    override fun getApp(): Application {
        return requireActivity().application
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentCustomSearchBinding {
       return FragmentCustomSearchBinding.inflate(inflater,parent, false)
    }

    override fun createRepository(): CustomSearchRepository {
        return CustomSearchRepository(NetworkUtils.createDefaultApi(deferredTasks))
    }

    override fun getViewModelClass(): Class<ProductFilterViewModel> {
        return ProductFilterViewModel::class.java
    }

    override fun onLeftButtonClick(leftButtonType: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(leftButtonType, this)
    }

    /**
     * The search button opens SearchFragment with both "fromSearch" and "search_post" set to true;
     * other right buttons do nothing.
     */
    override fun onRightButtonClick(rightButtonType: AMSTitleBar.RightButton) {
        when (rightButtonType) {
            AMSTitleBar.RightButton.SEARCH -> {
                val fragment = SearchFragment()
                val bundle = Bundle()
                bundle.putBoolean("fromSearch", true)
                bundle.putBoolean("search_post", true)
                fragment.arguments = bundle
                showFragment(fragment)
            }

            else -> {

            }
        }
    }

    /**
     * With callback true the adapter reloads from scratch. Every call adds one more load-state
     * listener to the current adapter. On Loading the progress bar shows. On Error or NotLoading
     * it hides, and the item count picks what is visible: for example, NotLoading with 0 items
     * shows ivNoBlog and hides rvPosts.
     */
    private fun refreshList( callback: Boolean) {
        if(callback){
            mAdapter.refresh()
        }

        mAdapter.addLoadStateListener { state ->

            state.source.refresh.apply {

                if(this is LoadState.Loading){
                    binding.progressBar.visibility = View.VISIBLE
                }else  if (this is LoadState.Error || this is LoadState.NotLoading){

                    binding.progressBar.visibility = View.GONE
                    if(mAdapter.itemCount > 0) {
                        binding.ivNoBlog.visibility = View.GONE
                        binding.rvPosts.visibility = View.VISIBLE
                    } else {
                        binding.ivNoBlog.visibility = View.VISIBLE
                        binding.rvPosts.visibility = View.GONE
                    }
                }
            }

        }
    }


    private fun setupRecyclerView(){
        isGridView = viewStyle.equals("grid",true)
        if (isGridView){
            // The selected icon marks the current style, and the other icon shows its plain form.
            binding.ivGrid.setImageDrawable(getDrawable2(R.drawable.menu_grid_select))
            binding.ivList.setImageDrawable(getDrawable2(R.drawable.menu_list_1))
        }else {
            binding.ivGrid.setImageDrawable(getDrawable2(R.drawable.menu_grid_1))
            binding.ivList.setImageDrawable(getDrawable2(R.drawable.menu_list_select))
        }

        // The publish date is shown unless the setting is present and differs from 1
        val showPost = if ((defaultData.theme?.app_settings?.post_settings?.show_publish_date_for_listing?.toInt() ?: 1) == 1) {
            true
        } else {
            false
        }
        // On a tap, an enable_web_view_interface_bool of exactly 1 opens WebViewFragment with the
        // post link. Any other value, null included, opens PostDetailFragment with the id as a
        // string, the rendered title and "fromPost".
        mAdapter = PostsAdapter(requireContext(), isGridView, showPost) {

            val bundle = Bundle()
            val cls = if (defaultData.theme?.app_settings?.post_settings?.enable_web_view_interface_bool==1){
                val webViewFragment = WebViewFragment()
                bundle.putString("url", it.link)
                webViewFragment
            } else {
                val postDetailFragment = PostDetailFragment()
                bundle.putString("postId", "${it.id}")
                bundle.putString("postTitle", it.title.rendered)
                bundle.putBoolean("fromPost",true)
                postDetailFragment
            }
            cls.arguments = bundle
            showFragment(cls)
        }

        binding.rvPosts.apply {
            // Span count 2 for grid and 1 for list.
            layoutManager = GridLayoutManager(requireContext(), if (isGridView) 2 else 1)
            adapter = mAdapter
        }

        if(sortOrder.isNotEmpty()){
            queryParams["order"] = sortOrder
        }
        // A search value passed in the arguments becomes the "search" filter for every rebuild.
        if (!searchValue.isNullOrEmpty()){
            queryParams["search"] = "$searchValue"
        }

        // Filters and query are set before filterState is collected below. For example, an apiUrl
        // of A and a restBase of B give the query "A/B". The !! throws if the default data has no
        // custom posts URL.
        viewModel.filters = queryParams
        viewModel.query = "${defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/$restBase"

        // Hooks the progress and empty-state handling to the adapter just built, without forcing a
        // reload.
        refreshList(false)

        // Each rebuild cancels the previous rebuild's collector before starting its own in the
        // view's lifecycle scope.
        filterJob?.cancel()
        filterJob = viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops an unfinished submitData when newer paging data arrives.
            viewModel.filterState.collectLatest {
                mAdapter.submitData(it)
            }
        }

        // Earlier decorations are removed before both are added again, so each rebuild keeps
        // exactly one pair of dividers.
        while (binding.rvPosts.itemDecorationCount > 0) binding.rvPosts.removeItemDecorationAt(0)
        binding.rvPosts.addItemDecoration( DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL).apply {
            setDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.bg_grid_divider)!!)
        })

        binding.rvPosts.addItemDecoration( DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
            setDrawable( AppCompatResources.getDrawable(requireContext(), R.drawable.bg_grid_divider)!!)
        })

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An ApiData instance is created if none exists yet, before the default data is read
        // through it.
        if(ApiData.instance==null) ApiData.instance = ApiData()
        defaultData = ApiData.getDefaultData(requireContext())

        binding.amsPostTitleBar.setRightButton(AMSTitleBar.RightButton.SEARCH)
        binding.amsPostTitleBar.setTitleBarListener(this)

        arguments?.let {
            try {
                // The cast to HomeActivity throws under any other activity. The catch logs it and
                // leaves the left button as it was.
                if (it.containsKey("fromBottom") && it.getBoolean("fromBottom")) {
                    if((requireActivity() as HomeActivity).shouldShowMenu()){
                        binding.amsPostTitleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                    }else {
                        binding.amsPostTitleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

        arguments?.let {
            try {
                var fromSearch = if(it.containsKey("fromSearch")) it.getBoolean("fromSearch" ) else false
                if (it.containsKey("searchValue")) {
                    searchValue = it.getString("searchValue")
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

        // When arguments exist but lack "rest_base", the default "" is used. "product" applies
        // only when the fragment has no arguments at all.
        restBase = arguments?.getString("rest_base", "") ?: "product"

        binding.amsPostTitleBar.setRightButton(AMSTitleBar.RightButton.SEARCH)

        arguments?.let {
            try {
                if (it.containsKey("postTitle")){
                    heading = it.getString("postTitle")
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

        // The !! throws if a "postTitle" argument is present but holds null.
        binding.amsPostTitleBar.setTitleBarHeading(heading!!)

        val data = requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES",
            Context.MODE_PRIVATE)
        // An empty value means no style has been stored yet, and the theme's posts_view_style is
        // then used and saved.
        val blogViewType = data.getString("blogViewType", "").toString()
        if (blogViewType.isEmpty()) {
            val data = defaultData
            // When no stored choice exists and the theme lacks posts_view_style, the current
            // default view style is kept and saved.
            val viewStyle = data.theme?.app_settings?.post_settings?.posts_view_style ?: this@BlogListFragment.viewStyle
            this@BlogListFragment.viewStyle = viewStyle
            val sharedPreferences = requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putString("blogViewType", viewStyle)
            editor.apply()

        } else {
            viewStyle = blogViewType
        }
        // Needs defaultData and viewStyle to be set first, since both drive the adapter, the query
        // and the icons.
        setupRecyclerView()

        // Each toggle saves the choice and rebuilds the whole list with a new adapter and a new
        // collector.
        binding.ivList.setOnClickListener {
            val sharedPreferences = requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putString("blogViewType", "list")
            editor.apply()
            viewStyle = "list"
            setupRecyclerView()
        }

        binding.ivGrid.setOnClickListener {
            val sharedPreferences = requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            )
            val editor = sharedPreferences.edit()
            editor.putString("blogViewType", "grid")
            editor.apply()
            viewStyle = "grid"
            setupRecyclerView()
        }

        binding.swipeRefresh.apply {
            // The swipe indicator is cleared at once, and the progress bar in refreshList shows
            // the reload instead.
            setOnRefreshListener {
                isRefreshing = false
                refreshList(true)
            }
        }

        // Registers another listener on the adapter that setupRecyclerView just built.
        refreshList(false)

        try {

            // An ad loads only when the page toggle is set and not 0 and the first configured ad
            // has a non-empty unit id. Its position string decides the placement between adView
            // and adViewBottom. Any exception is logged and the page stays without an ad.
            val toggle = defaultData.theme?.app_monetization?.android?.blog_lists_page_toggle
            if (toggle != null && toggle != 0) {

                val ads = defaultData.theme?.app_monetization?.android?.blog_lists_page_ads
                if (ads != null && ads.size > 0 && !ads[0].ad_unit_id.isNullOrEmpty()) {
                    var adLoader = AdLoader()
                    val ad = ads[0]

                    adLoader.load(
                        requireActivity(),
                        ad.ad_unit_id ?: "",
                        ad.ad_position ?: "",
                        binding.adView,
                        binding.adViewBottom,
                        {}
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
