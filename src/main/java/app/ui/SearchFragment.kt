/*
 * Shows the saved search history for one kind of content (posts, pages, products or a custom type)
 * and opens a results fragment for a tapped or typed query. onViewCreated reads the mode flags and
 * title bar options from the fragment arguments, and setupAdapter then loads that mode's history
 * from shared preferences into the RecyclerView. A tapped history row or a submitted query sets
 * searchQuery and calls the matching open method, which packs the query into a Bundle for the
 * results fragment. onSearchSubmit also moves the query to the front of the in-memory history and
 * hands the list to ApiData to save before results open.
 */
package app.ui

import android.app.Application
import android.content.Context.MODE_PRIVATE
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.adapters.ListAdapter
import app.network.ApiInterface
import app.config.AppConfigHolder
import app.databinding.FragmentSearchBinding
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener
import app.network.NetworkUtils
import app.repository.PostListRepository
import app.tasks.DelayedSearchTask
import app.ui2.BaseFragment
import app.ui2.BaseRepository
import app.viewmodel.ProductListViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.ui.activities.HomeActivity

class SearchFragment : BaseFragment<ProductListViewModel, FragmentSearchBinding, BaseRepository>(), TitleBarListener {

    companion object {
        /**
         * Index of the setting used when several catalog-order settings share the same id; 0 picks
         * the first match.
         */
        const val DEFAULT_INDEX = 0
    }

    override fun getApp(): Application = requireActivity().application

    /**
     * Set from the "fromSearch" argument; when true the title bar shows a search field in the
     * centre and no right button.
     */
    private var fromSearch: Boolean = false
    /**
     * One history list per mode; only the list for the active mode is filled, by setupAdapter, and
     * the adapter is built on that same list object.
     */
    private var postHistory: ArrayList<String>? = null
    private var pageHistory: ArrayList<String>? = null
    private var customHistory: ArrayList<String>? = null
    private var productHistory: ArrayList<String>? = null
    /**
     * These flags pick the mode, checked in the order post, page, product; when none is set the
     * fragment runs in custom mode.
     */
    private var isPostSearch: Boolean = false
    private var isPageSearch: Boolean = false
    private var isProductSearch: Boolean = false

    /**
     * When true the left title bar button is a menu, the open methods skip notifyFragmentChange,
     * and a BACK press goes to the activity's back dispatcher.
     */
    private var fromBottomNav: Boolean = false
    lateinit var adapter: ListAdapter

    /**
     * Starts empty and is overwritten by a history tap or a submit just before an open method
     * runs, so each open method sees the latest query.
     */
    private var searchQuery: String? = ""
    /**
     * Rest base from the arguments; only the custom results fragment receives it.
     */
    private var restBase: String = ""

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSearchBinding {
        return FragmentSearchBinding.inflate(inflater, container, false)
    }

    override fun createRepository(): BaseRepository {
        // The API object is cast to ApiInterface, so a different type here throws
        // ClassCastException when the repository is created.
        return PostListRepository(NetworkUtils.createDefaultApi(deferredTasks) as ApiInterface)
    }

    override fun getViewModelClass(): Class<ProductListViewModel> {
        return ProductListViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            // A missing key leaves fromSearch false; any exception while reading is printed and
            // also leaves it false.
            if (arguments != null && arguments?.containsKey("fromSearch") == true) {
                fromSearch = arguments?.getBoolean("fromSearch", false) ?: false
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (fromSearch) {
            binding.titleBarPosts.setRightButton(AMSTitleBar.RightButton.NONE)
            binding.titleBarPosts.setCenterType(AMSTitleBar.CenterType.SEARCH)

        }
        // A missing "fromBottom" key reads as false, and so do null arguments.
        fromBottomNav = arguments?.getBoolean("fromBottom") ?: false

        if (fromBottomNav) {
            binding.titleBarPosts.setLeftButton(AMSTitleBar.LeftButton.MENU)
        }
        binding.titleBarPosts.setTitleBarListener(this)

        isPostSearch = arguments?.getBoolean("search_post") ?: false
        isPageSearch = arguments?.getBoolean("search_page") ?: false
        val isCustomSearch = arguments?.getBoolean("search_custom") ?: false
        isProductSearch = arguments?.getBoolean("search_product") ?: false
        restBase = arguments?.getString("rest_base", "") ?: ""
        // The history list is only built when the connectivity check passes; onRefresh and onRetry
        // call setupAdapter again later.
        if (checkInternet(requireContext(), this)) {
            setupAdapter()
        }
    }

    override fun onLeftButtonClick(b: AMSTitleBar.LeftButton) {
        // Only a BACK press while opened from the bottom navigation goes straight to the back
        // dispatcher; every other button is passed to handleLeftButtonClick.
        if (fromBottomNav && b == AMSTitleBar.LeftButton.BACK) {
            activity?.onBackPressedDispatcher?.onBackPressed()
        } else {
            handleLeftButtonClick(b, this)
        }
    }

    override fun onRightButtonClick(c: AMSTitleBar.RightButton) {
    }


    private fun openPostResults() {
        if (searchQuery != null) {
            // The host is cast to HomeActivity, so this throws ClassCastException if the fragment
            // sits in another activity.
            if (!fromBottomNav) {
                (requireActivity() as HomeActivity).notifyFragmentChange(this)
            }
            var postFragment = BlogPostsFragment()
            val bundle = Bundle()
            // The query is sent both as the search value and as the title of the results screen.
            bundle.putString("searchValue", searchQuery)
            bundle.putBoolean("fromSearch", true)
            bundle.putString("postTitle", searchQuery)
            bundle.putBoolean("fromSearch", true)

            postFragment.arguments = bundle
            showFragment(postFragment)
        }
    }

    private fun openPageResults() {
        // Same steps as openPostResults, but the target is PageListFragment2.
        if (searchQuery != null) {
            if (!fromBottomNav) {
                (requireActivity() as HomeActivity).notifyFragmentChange(this)
            }
            var pageFragment = PageListFragment2()
            val bundle = Bundle()
            bundle.putString("searchValue", searchQuery)
            bundle.putBoolean("fromSearch", true)
            bundle.putString("postTitle", searchQuery)
            pageFragment.arguments = bundle
            showFragment(pageFragment)
        }
    }

    private fun openCustomResults() {
        if (searchQuery != null) {
            if (!fromBottomNav) {
                (requireActivity() as HomeActivity).notifyFragmentChange(this)
            }
            var blogListFragment = BlogListFragment()
            val bundle = Bundle()
            bundle.putString("searchValue", searchQuery)
            bundle.putBoolean("fromSearch", true)
            bundle.putString("postTitle", searchQuery)
            // Custom results also need the rest base so the list fragment knows which content type
            // to search.
            bundle.putString("rest_base", restBase)
            blogListFragment.arguments = bundle
            showFragment(blogListFragment)
        }
    }

    private fun openProductResults() {
        if (searchQuery != null) {
            // Unlike the other open methods this one never calls notifyFragmentChange, whatever
            // fromBottomNav holds.
            val defaultData = ApiData.getDefaultData(requireContext())
            // Each getCatalogOrder call reads the settings again; with settings absent both values
            // are empty strings.
            val orderBy = getCatalogOrder().first
            val order = getCatalogOrder().second
            val productFragment = ProductListFragment()
            val bundle = Bundle()
            bundle.putString("postTitle", searchQuery)
            // The query is appended to the product endpoint as a search parameter, for example
            // "shoes" gives the endpoint URL followed by "?search=shoes".
            bundle.putString("product_url", "${AppConfigHolder.defaultData?.api_version_info?.api_ams_wc_get_products?.apiUrl}?search=$searchQuery")
            bundle.putString("filter_url", defaultData.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl)
            bundle.putString("order", order)
            bundle.putString("order_by", orderBy)
            bundle.putString("productListTitle", searchQuery)
            bundle.putBoolean("is_sticky", true)
            productFragment.arguments = bundle
            showFragment(productFragment)
        }
    }

    // Maps the store's default catalog ordering setting to an (order_by, order) pair
    private fun getCatalogOrder(): Pair<String, String> {
        // Null settings give ("", ""); settings with no matching id fall back to popularity,
        // descending.
        val settingsData = ApiData.getSettingsData(requireContext())
        return if (settingsData != null) {
            val catalogOrder =
                settingsData.filter { item -> item.id == "woocommerce_default_catalog_orderby" }
            // Only the first setting whose id matches is used; if none matches, the default
            // ordering below applies.
            val value = catalogOrder.getOrNull(DEFAULT_INDEX)?.value
            // Example: a stored value of "price-desc" yields order_by "price-desc" and order
            // "desc".
            when (value) {
                "price" -> Pair("price", "asc") // Order by price ascending
                "date" -> Pair("date", "desc") // Order by date (most recent first)
                "rating" -> Pair("rating", "desc") // Order by rating descending
                "popularity" -> Pair("popularity", "desc") // Order by popularity descending
                "menu_order" -> Pair("menu_order", "desc") // Order by menu order
                "price-desc" -> Pair("price-desc", "desc") // Order by price descending
                else -> Pair("popularity", "desc") // Default fallback for unknown sorting type
            }
        } else
            Pair("", "")
    }


    /**
     * Reloads the history on each call and replaces the RecyclerView adapter, so any unsaved
     * in-memory history is lost.
     */
    private fun setupAdapter() {
        binding.rvSearch.visibility = View.VISIBLE
        // The same mode order decides both the adapter label and which branch runs below.
        val isFrom = if (isPostSearch) {
            "post"
        } else if (isPageSearch) {
            "page"
        } else if (isProductSearch) {
            "product"
        } else {
            "custom"
        }
        // Each branch reads its own preferences key, parses the JSON string as a list, builds the
        // adapter over that list and wires row taps to the matching open method.
        if (isPostSearch) {
            val obj = ApiData.getInstance()
            val previouslystringdata =
                requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE)
                    .getString("postSearch", "").toString()
            val gson = Gson()
            // Only a stored "0" skips parsing here, so an empty string still reaches Gson.
            if (previouslystringdata != "0") {
                // The result is kept on the shared ApiData instance; when parsing is skipped,
                // whatever stringList that instance already held becomes the post history.
                obj.stringList = gson.fromJson<ArrayList<String>>(
                    previouslystringdata,
                    ArrayList::class.java
                )
            }
            postHistory = obj.stringList
            // A null from parsing or from the shared instance is replaced by an empty list, so the
            // adapter never receives null.
            if (postHistory == null) {
                postHistory = ArrayList()
            }
            adapter =
                ListAdapter(
                    postHistory!!,
                    requireContext(),
                    isFrom
                ) { searchValue: String ->
                    Log.i("Base Library", "Inside on search click")
                    searchQuery = searchValue
                    openPostResults()
                }
            binding.rvSearch.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            binding.rvSearch.adapter = adapter
        } else if (isPageSearch) {
            val obj = ApiData.getInstance()
            val previouslystringdata =
                requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE)
                    .getString("pageSearch", "").toString()
            val gson = Gson()

            // An empty string or "0" gives an empty list without calling Gson.
            pageHistory = if (previouslystringdata != "0" && previouslystringdata.isNotEmpty()) {
                gson.fromJson<ArrayList<String>>(
                    previouslystringdata,
                    ArrayList::class.java
                )
            } else {
                ArrayList()
            }
            adapter =
                ListAdapter(
                    pageHistory!!,
                    requireContext(),
                    isFrom
                ) { searchValue: String ->
                    Log.i("Base Library", "Inside on search click")
                    searchQuery = searchValue
                    openPageResults()
                }
            binding.rvSearch.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            binding.rvSearch.adapter = adapter
        } else if (isProductSearch) {
            val obj = ApiData.getInstance()
            val previouslystringdata =
                requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE)
                    .getString("productSearch", "").toString()
            val gson = Gson()

            productHistory = if (previouslystringdata != "0" && previouslystringdata.isNotEmpty()) {
                gson.fromJson<ArrayList<String>>(
                    previouslystringdata,
                    ArrayList::class.java
                )
            } else {
                ArrayList()
            }
            // Covers a null result from parsing; an empty parsed list is also swapped for a new
            // empty list, which gives the same contents.
            if (productHistory.isNullOrEmpty()) {
                productHistory = ArrayList()
            }
            adapter =
                ListAdapter(
                    productHistory!!,
                    requireContext(),
                    isFrom
                ) { searchValue: String ->
                    Log.i("Base Library", "Inside on search click")
                    searchQuery = searchValue
                    openProductResults()
                }
            binding.rvSearch.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            binding.rvSearch.adapter = adapter
        } else {
            val obj = ApiData.getInstance()
            val previouslystringdata =
                requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE)
                    .getString("customSearch", "").toString()
            val gson = Gson()

            customHistory = if (previouslystringdata != "0" && previouslystringdata.isNotEmpty()) {
                gson.fromJson<ArrayList<String>>(
                    previouslystringdata,
                    ArrayList::class.java
                )
            } else {
                ArrayList()
            }
            if (customHistory.isNullOrEmpty()) {
                customHistory = ArrayList()
            }
            adapter =
                ListAdapter(
                    customHistory!!,
                    requireContext(),
                    isFrom
                ) { searchValue: String ->
                    Log.i("Base Library", "Inside on search click")
                    searchQuery = searchValue
                    openCustomResults()
                }
            binding.rvSearch.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            binding.rvSearch.adapter = adapter
        }

    }

    /**
     * Both entry points just rebuild the history list from storage.
     */
    fun onRefresh() {
        setupAdapter()
    }

    fun onRetry() {
        setupAdapter()
    }

    override fun onSearchSubmit(textValue: String) {
        // Blank input is ignored entirely: nothing is saved, opened or scheduled.
        if (textValue.isNotEmpty()) {
            var social = ArrayList<String>()

            // Worked example: history ["a", "b", "c"] and input " b " give query "b", which is
            // removed and inserted at index 0, leaving ["b", "a", "c"].
            searchQuery = textValue.trim().toString()
            // Each branch moves the query to the top of its history and saves the history
            if (isPostSearch) {
                var obj = postHistory

                // The branch with a list reorders it in place; the adapter holds the same list
                // object, so the change is in the data it displays.
                if (obj != null) {
                    if (obj.contains(searchQuery!!)) {
                        obj.remove(searchQuery!!)
                    }
                    obj.add(0, searchQuery!!)
                    ApiData.savePostSearch(requireContext(), obj)
                } else {
                    postHistory = ArrayList()
                    postHistory!!.add(searchQuery!!)
                    ApiData.savePostSearch(requireContext(), postHistory!!)
                }
                // The updated history is kept so it can be handed to the delayed task after
                // results open.
                social = postHistory!!
                openPostResults()
            } else if (isPageSearch) {
                var obj = pageHistory

                if (obj != null) {
                    if (obj.contains(searchQuery!!)) {
                        obj.remove(searchQuery!!)
                    }
                    obj.add(0, searchQuery!!)
                    ApiData.savePageSearch(requireContext(), obj)
                } else {
                    pageHistory = ArrayList()
                    pageHistory!!.add(searchQuery!!)
                    ApiData.savePageSearch(requireContext(), pageHistory!!)
                }
                social = pageHistory!!
                openPageResults()
            } else if (isProductSearch) {
                var obj = productHistory

                if (obj != null) {
                    if (obj.contains(searchQuery!!)) {
                        obj.remove(searchQuery!!)
                    }
                    obj.add(0, searchQuery!!)
                    ApiData.saveProductSearch(requireContext(), obj)
                } else {
                    productHistory = ArrayList()
                    productHistory!!.add(searchQuery!!)
                    ApiData.saveProductSearch(requireContext(), productHistory!!)
                }
                social = productHistory!!
                openProductResults()
            } else {
                var obj = customHistory

                if (obj != null) {
                    if (obj.contains(searchQuery!!)) {
                        obj.remove(searchQuery!!)
                    }
                    obj.add(0, searchQuery!!)
                    ApiData.saveCustomSearch(requireContext(), obj)
                } else {
                    customHistory = ArrayList()
                    customHistory!!.add(searchQuery!!)
                    ApiData.saveCustomSearch(requireContext(), customHistory!!)
                }
                social = customHistory!!
                openCustomResults()
            }
            // The handler uses the looper of the calling thread; myLooper is null on a thread
            // without one, and the !! would then throw.
            val handler = Handler(Looper.myLooper()!!)
            // The task gets the number 2, this fragment and the updated history, and runs 2000 ms
            // after results open.
            val runnable = DelayedSearchTask(2, this@SearchFragment, social)
            handler.postDelayed(runnable, 2000)
        }
    }


}
