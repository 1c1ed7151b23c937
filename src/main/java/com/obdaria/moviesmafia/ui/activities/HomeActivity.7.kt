package com.obdaria.moviesmafia.ui.activities

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.BackStackRecord
import androidx.fragment.app.Fragment
import app.lib.kotlin.AppUtils
import app.lib.kotlin.ViewUtils
import app.ui.CartFragment
import fragments.ChatFragment
import fragments.DashboardFragment
import app.ui.HomeFragment
import app.ui.MyOrdersFragment
import app.ui.PageListFragment
import app.ui.PageListFragment2
import app.ui.PostComposeListFragment
import fragments.PostDetailFragment
import app.ui.PostListFragment
import app.ui.ProductCategoryFragment
import app.ui.ProductDetailFragment
import fragments.ProductListFragment
import app.ui.ProfileFragment
import app.ui.SearchFragment
import app.ui.SettingsFragment
import fragments.TaxonomyFragment
import fragments.WebViewFragment
import app.databinding.ActivityHomeBinding
import adapters.BottomBarAdapter
import listeners.BottomBarEventListener
import com.obvomex.baselibrary.viewFragment.AMSViewFragment
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.base.BaseActivity
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value
import com.obdaria.moviesmafia.network.models.defaultData.BottomMenuItems
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import ads.ShopUtils

class HomeActivity : BaseActivity(), BottomBarEventListener {
    lateinit var mBinding: ActivityHomeBinding
    var currentFragment: Fragment? = null
    var defaultData: DefaultData? = null
    lateinit var bottomBarAdapter: BottomBarAdapter
    var currentIndex = 0
    val fragments = ArrayList<Fragment>()
    val bottomMenuItems = HashMap<Int, BottomMenuItems>()
    var hasMainMenu: Boolean = false

    // Builds the fragment for a bottom menu entry; returns null when the entry must not be shown.
    fun createFragment(fromBottom: Boolean, item: BottomMenuItems): Fragment? {
        // The plain Fragment is the fallback result. It is returned when "main_menu" throws inside
        // its try block, or when "chat" finds no theme or no subscription add-ons. In those cases
        // the caller gets an empty page, not null.
        var fragment = Fragment()
        val bundle = Bundle()
        bundle.putBoolean("fromBottom", fromBottom)
        bundle.putString("postTitle", item.item_name);
        // An empty id is turned into null so that every later isNullOrEmpty check treats "not set"
        // the same way. A non-empty id selects a single item, and a missing one selects a list or
        // taxonomy view.
        var individualItemId = if (item.invidual_selected_item_id.isNotEmpty()) {
            item.invidual_selected_item_id;
        } else {
            null;
        }

        AppUtils.error(HomeActivity::class.java.name, "itemType = " + item.item_type + ", slug = " + item.slug + ", rest base = " + item.rest_base + ", individual_id = " + individualItemId + ", post type = " + item.post_type)

        when (item.item_type) {
            "home" -> {
                // This lazily creates the ApiData singleton before its static getters are used.
                // The same guard is repeated before each settings lookup below.
                if (ApiData.instance == null) ApiData.instance = ApiData()
                ApiData.instance!!
                val dashboardData = ApiData.getDashboardData(this)
                fragment = if (ViewUtils.hasItems(dashboardData)) {
                    val enabledItems =
                        dashboardData!!.filter { dashboard -> dashboard.enable == 1 }
                    // Only the last enabled dashboard entry decides whether home is a web view.
                    // The entry is checked again below for view_type "web_view" and a non-empty
                    // value list, and any failure falls back to DashboardFragment.
                    if (enabledItems.isNotEmpty() && isWebViewLayout(enabledItems)) {
                        val webViewLayout =
                            enabledItems[enabledItems.size - 1]
                        if (webViewLayout.style.view_type == "web_view" && !webViewLayout.value.isNullOrEmpty()) {
                            WebViewFragment().apply {
                                arguments = bundle.apply {
                                    putString(
                                        "url",
                                        (webViewLayout.value?.get(0) as Value).target_url
                                    )
                                    // This forces "fromBottom" to true for the home web view,
                                    // whatever the fromBottom parameter was. It is set again after
                                    // the header flags so that the later value always wins.
                                    putBoolean("fromBottom", true)
                                    // The two header flags are always set together.
                                    // "show_home_header" and "disable_webview_header" both follow
                                    // isHeaderEnabled(), so the web view never draws its own
                                    // header while the home header is shown.
                                    if (isHeaderEnabled()) {
                                        putBoolean("show_home_header", true)
                                        putBoolean("disable_webview_header", true)
                                    } else {
                                        putBoolean("show_home_header", false)
                                        putBoolean("disable_webview_header", false)
                                    }
                                    putBoolean("fromBottom", true)
                                }
                            }
                        } else {
                            DashboardFragment()
                        }
                    } else {
                        DashboardFragment()
                    }
                } else {
                    DashboardFragment()
                }
            }

            "post_search" -> {
                fragment = SearchFragment().apply {
                    arguments = bundle.apply {
                        putBoolean("fromSearch", true)
                        putBoolean("search_post", true)
                    }
                }
            }

            "main_menu" -> {
                try {
                    val showMenu = if (defaultData?.theme != null) {
                        if (defaultData!!.theme!!.app_settings?.menu != null) {
                            val hasMenuType =
                                defaultData!!.theme!!.app_settings?.menu?.menu_type?.let { it.isNotEmpty() }!!
                            // When customer information is enabled, the menu is shown even if
                            // menu_type is empty.
                            if (defaultData?.theme?.app_settings?.customer_information?.enable_customer_information_bool == 1) true else hasMenuType
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                    // Returning null tells the caller to leave this bottom entry out altogether.
                    if (!showMenu)
                        return null
                    fragment = HomeFragment()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            "pages" -> {
                fragment = PageListFragment2().apply {
                    arguments = bundle.apply {
                        this.putString("postTitle", item.item_name)
                    }
                }
            }

            "search" -> {
                fragment = when (item.slug) {

                    "post" -> {
                        SearchFragment().apply {
                            arguments = bundle.apply {
                                putBoolean("fromSearch", true)
                                putBoolean("search_post", true)
                            }
                        }
                    }

                    "product" -> {
                        // When service equals 4, product search goes through the custom search
                        // keyed by rest_base rather than the product search flag.
                        if (defaultData?.service == 4) {
                            SearchFragment().apply {
                                arguments = bundle.apply {
                                    putBoolean("fromSearch", true)
                                    putBoolean("search_custom", true)
                                    putString("rest_base", item.rest_base)
                                }
                            }
                        } else {
                            SearchFragment().apply {
                                arguments = bundle.apply {
                                    putBoolean("fromSearch", true)
                                    putBoolean("search_product", true)
                                }
                            }
                        }
                    }

                    "page" -> {
                        SearchFragment().apply {
                            arguments = bundle.apply {
                                putBoolean("fromSearch", true)
                                putBoolean("search_page", true)
                                putBoolean("search_custom", true)
                                putString("rest_base", item.rest_base)
                            }
                        }
                    }

                    else -> {
                        SearchFragment().apply {
                            arguments = bundle.apply {
                                putBoolean("fromSearch", true)
                                putBoolean("search_custom", true)
                                putString("rest_base", item.rest_base)
                            }
                        }
                    }
                }
            }

            "taxonomy" -> {
                if (item.slug == "product_cat") {
                    if (defaultData?.service == 4) {
                        if (!individualItemId.isNullOrEmpty()) {
                            fragment = PostListFragment().apply {
                                arguments = bundle.apply {
                                    putString("slug", item.slug)
                                    putString(
                                        "url",
                                        "${defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${item.post_type}?${item.rest_base}=$individualItemId&taxonomy_title=${item.item_title}"
                                    )
                                }
                            }
                        } else {
                            fragment = PageListFragment().apply {
                                arguments = bundle.apply {
                                    putBoolean("custom_api", true)
                                    putString(
                                        "rest_base",
                                        item.rest_base
                                    )
                                    putString(
                                        "id",
                                        individualItemId
                                    )
                                    putString(
                                        "post_type",
                                        item.post_type
                                    )
                                    putString(
                                        "slug",
                                        item.slug
                                    )
                                    putString(
                                        "title",
                                        item.item_title
                                    )
                                }
                            }
                        }
                    } else {
                        if (!individualItemId.isNullOrEmpty()) {
                            fragment = ProductListFragment().apply {
                                arguments = bundle.apply {
                                    if (ApiData.instance == null) ApiData.instance = ApiData()
                                    ApiData.instance!!
                                    val settingsData = ApiData.getSettingsData(this@HomeActivity)
                                    // The pair from getDefaultSortOrder is stored with first as
                                    // "order_by" and second as "order".
                                    val defaultSortOrder =
                                        ShopUtils.getDefaultSortOrder(settingsData)
                                    putString("order_by", defaultSortOrder.first)
                                    putString("order", defaultSortOrder.second)
                                    putString(
                                        "productListTitle",
                                        if (item.item_name != null) item.item_name else ""
                                    ) //Setting Product Category as title

                                    putString(
                                        "product_url",
                                        "${defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?category=${item.invidual_selected_item_id}&category_title=${if (item.item_name != null) item.item_name else ""}"
                                    ) //Url for Products
                                    putString(
                                        "filter_url",
                                        "${defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl}?on_sale=1"
                                    ) //URL for product filter terms
                                }
                            }
                        } else {
                            fragment = ProductCategoryFragment().apply {
                                arguments = bundle.apply {
                                    putString(
                                        "category_url",
                                        "${defaultData?.api_version_info?.api_ams_wc_get_all_categories?.apiUrl}?category="
                                    )
                                    putString(
                                        "category_title",
                                        item.item_name
                                    )
                                }
                            }
                        }
                    }
                } else if (item.slug == "category") {
                    if (!individualItemId.isNullOrEmpty()) {
                        fragment = PostComposeListFragment().apply {
                            arguments = bundle.apply {
                                putString(
                                    "categories",
                                    individualItemId
                                )
                                putString(
                                    "category_title",
                                    item.item_title
                                )
                            }
                        }
                    } else {
                        fragment = TaxonomyFragment().apply {
                            arguments = bundle.apply {
                                // "custom_api" false marks the built-in category taxonomy. Other
                                // taxonomies below pass true together with rest_base.
                                putBoolean("custom_api", false)
                                putString(
                                    "post_type",
                                    item.post_type
                                )
                                putString(
                                    "slug",
                                    item.slug
                                )
                            }
                        }
                    }
                } else {
                    if (!individualItemId.isNullOrEmpty()) {
                        if (item.slug == "product_tag") {
                            fragment = ProductListFragment().apply {
                                arguments = bundle.apply {
                                    if (ApiData.instance == null) ApiData.instance = ApiData()
                                    ApiData.instance!!
                                    val settingsData = ApiData.getSettingsData(this@HomeActivity)
                                    val defaultSortOrder =
                                        ShopUtils.getDefaultSortOrder(settingsData)
                                    putString("order_by", defaultSortOrder.first)
                                    putString("order", defaultSortOrder.second)
                                    putString(
                                        "productListTitle",
                                        if (item.item_name != null) item.item_name else ""
                                    )
                                    // The product_tag URL sends an empty category parameter and
                                    // only a title. The selected id is not part of this URL.
                                    putString(
                                        "product_url",
                                        "${defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?category=&category_title=${if (item.item_name != null) item.item_name else ""}"
                                    ) //Url for Products
                                    putString(
                                        "filter_url",
                                        "${defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl}?on_sale=1"
                                    ) //URL for product filter terms
                                }
                            }
                        } else {
                            fragment = PostListFragment().apply {
                                arguments = bundle.apply {
                                    putString(
                                        "slug",
                                        item.slug
                                    )
                                    putString(
                                        "url",
                                        "${defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${item.post_type}?${item.rest_base}=$individualItemId"
                                    )
                                }
                            }
                        }

                    } else {
                        fragment = TaxonomyFragment().apply {
                            arguments = bundle.apply {
                                putBoolean("custom_api", true)
                                putString(
                                    "rest_base",
                                    item.rest_base
                                )
                                putString(
                                    "post_type",
                                    item.post_type
                                )
                                putString(
                                    "item_type",
                                    item.item_type
                                )
                                putString(
                                    "slug",
                                    item.slug
                                )
                            }
                        }
                    }
                }
            }

            "page_list" -> {
                if (!individualItemId.isNullOrEmpty()) {
                    fragment = PostDetailFragment().apply {
                        arguments = bundle.apply {
                            putString(
                                "pageId",
                                individualItemId
                            )
                        }
                    }
                } else {
                    fragment = PageListFragment2().apply {
                        arguments = bundle
                    }
                }
            }

            "blog_list" -> {
                if (!individualItemId.isNullOrEmpty()) {
                    fragment = PostDetailFragment().apply {
                        arguments = bundle.apply {
                            putString(
                                "postId",
                                individualItemId
                            )
                            putBoolean(
                                "fromPost",
                                true
                            )
                        }
                    }
                } else {
                    fragment = PostComposeListFragment().apply {
                        arguments = bundle
                    }
                }
            }

            "cart" -> {
                fragment = CartFragment().apply {
                    arguments = bundle
                }
            }

            "orders" -> {
                fragment = MyOrdersFragment().apply {
                    arguments = bundle
                }
            }

            "profile" -> {
                fragment = ProfileFragment().apply {
                    arguments = bundle
                }
            }

            "chat" -> {
                try {
                    if (defaultData?.theme != null) {
                        if (defaultData?.theme?.subscription_add_ons != null) {
                            val customerSupportModules =
                                defaultData?.theme?.subscription_add_ons?.customer_support_modules
                            val modules = customerSupportModules?.data
                            // Chat is shown only when the support add-on is on and at least one module is active
                            var hasActiveModule = false
                            if (defaultData?.theme?.subscription_add_ons?.customer_support_modules?.status == 1
                                && modules != null && modules.size > 0
                            ) {
                                for (i in 0 until modules.size) {
                                    if (modules[i].module_status == 1) {
                                        hasActiveModule = true
                                    }
                                }
                            }
                            // Returning null hides the chat entry. This differs from a missing
                            // theme or add-ons block, which yields the placeholder fragment
                            // instead.
                            if (!hasActiveModule)
                                return null
                            fragment = ChatFragment().apply {
                                // This bundle is replaced at the end of the method by the shared
                                // bundle. That bundle still carries the caller's fromBottom value
                                // and postTitle.
                                arguments = Bundle().apply {
                                    putBoolean("fromBottom", true)
                                }
                            }
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            "web_view" -> {
                fragment = WebViewFragment().apply {
                    arguments = bundle.apply {
                        putString(
                            "url",
                            item.web_view_url
                        )
                    }
                }
            }

            "settings" -> {
                fragment = SettingsFragment().apply {
                    arguments = bundle
                }
            }

            "post_categories" -> {
                fragment = PageListFragment().apply {
                    arguments = bundle.apply {
                        putBoolean("custom_api", false)
                        putString("postTitle", item.item_name)
                    }
                }
            }

            "post_type" -> {
                if (item.slug == "page") {
                    if (individualItemId.isNullOrEmpty()) {
                        // With no page id selected, the list is shown. Its arguments are assigned
                        // at the end of the method.
                        fragment = PageListFragment2()
                    } else {
                        val webViewEnabled =
                            defaultData?.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.let {
                                // The page setting is converted with toInt() before toBoolean. The
                                // post and product settings below are passed to toBoolean
                                // directly. The !! throws when cms_settings or its flag is
                                // missing, and nothing catches it here.
                                ViewUtils.toBoolean(it.toInt())
                            }!!
                        if (webViewEnabled) {
                            fragment = WebViewFragment().apply {
                                arguments = bundle.apply {
                                    putBoolean("custom_api", true)
                                    putString("url", item.web_view_url)
                                    putString("rest_base", item.rest_base)
                                    putString("id", individualItemId)
                                }
                            }
                        } else {
                            fragment = PostDetailFragment().apply {
                                arguments = bundle.apply {
                                    putString("pageId", individualItemId)
                                }
                            }
                        }
                    }
                } else if (item.slug == "post") {
                    if (individualItemId.isNullOrEmpty()) {
                        fragment = PostComposeListFragment().apply {
                            arguments = bundle.apply {
                                // "allPost" asks the compose list for all posts, not a single
                                // category.
                                putBoolean("allPost", true)
                            }
                        }
                    } else {
                        val webViewEnabled =
                            defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let {
                                ViewUtils.toBoolean(it)
                            }!!
                        if (webViewEnabled) {
                            fragment = WebViewFragment().apply {
                                arguments = bundle.apply {
                                    putString("url", item.web_view_url)
                                }
                            }
                        } else {
                            fragment = PostDetailFragment().apply {
                                arguments = bundle.apply {
                                    putString("postId", individualItemId)
                                    putBoolean("fromPost", true)
                                }
                            }
                        }
                    }
                } else if (item.slug == "product") {
                    // When service equals 4, products are treated as custom posts. A list comes
                    // from apiUrl/slug, and a single item opens in the web view using rest_base
                    // and id.
                    if (defaultData?.service == 4) {
                        if (individualItemId.isNullOrEmpty()) {
                            fragment = PostListFragment().apply {
                                arguments = bundle.apply {
                                    putString("slug", item.slug)
                                    putString(
                                        "url",
                                        "${defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${item.slug}"
                                    )
                                }
                            }
                        } else {
                            fragment = WebViewFragment().apply {
                                arguments = bundle.apply {
                                    putBoolean("custom_api", true)
                                    putString("url", item.web_view_url)
                                    putString("rest_base", item.rest_base)
                                    putString("id", individualItemId)
                                }
                            }
                        }
                    } else if (individualItemId.isNullOrEmpty()) {
                        fragment = ProductListFragment().apply {
                            arguments = bundle.apply {
                                if (ApiData.instance == null) ApiData.instance = ApiData()
                                ApiData.instance!!
                                val settingsData = ApiData.getSettingsData(this@HomeActivity)
                                val defaultSortOrder =
                                    ShopUtils.getDefaultSortOrder(settingsData)
                                putString("order_by", defaultSortOrder.first)
                                putString("order", defaultSortOrder.second)
                                putString(
                                    "productListTitle",
                                    if (item.item_name != null) item.item_name else ""
                                )
                                // Both category and category_title are empty, so the list covers
                                // all products.
                                putString(
                                    "product_url",
                                    "${defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?category=&category_title="
                                ) //Url for Products
                                putString(
                                    "filter_url",
                                    "${defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl}?on_sale=1"
                                ) //URL for product filter terms
                            }
                        }
                    } else {
                        val webViewEnabled =
                            defaultData?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.let {
                                ViewUtils.toBoolean(it)
                            }!!
                        if (webViewEnabled) {
                            fragment = WebViewFragment().apply {
                                arguments = bundle.apply {
                                    putString("url", item.web_view_url)
                                }
                            }
                        } else {
                            fragment = ProductDetailFragment().apply {
                                arguments = bundle.apply {
                                    // toInt() throws a NumberFormatException when the selected id
                                    // is not numeric. There is no catch in this branch.
                                    putInt("product_id", individualItemId.toInt())
                                }
                            }
                        }
                    }
                } else if (individualItemId.isNullOrEmpty()) {
                    fragment = PostListFragment().apply {
                        arguments = bundle.apply {
                            putString("slug", item.slug)
                            putString("rest_base", item.rest_base)
                            putString(
                                "url",
                                "${defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${item.rest_base}"
                            )
                        }
                    }
                } else {
                    val webViewEnabled =
                        defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let {
                            ViewUtils.toBoolean(it)
                        }!!
                    // Custom post types use the post_settings web view flag. Attachments always
                    // open in the web view, with rest_base and id, even when that flag is off.
                    if (webViewEnabled) {
                        fragment = WebViewFragment().apply {
                            arguments = bundle.apply {
                                putString("url", item.web_view_url)
                            }
                        }
                    } else if (item.slug == "attachment") {
                        fragment = WebViewFragment().apply {
                            arguments = bundle.apply {
                                putString("url", item.web_view_url)
                                putBoolean("custom_api", true)
                                putString("rest_base", item.rest_base)
                                putString("id", individualItemId)
                            }
                        }
                    } else {
                        fragment = PostDetailFragment().apply {
                            arguments = bundle.apply {
                                putBoolean("custom_api", true)
                                putString("rest_base", item.rest_base)
                                putString("id", individualItemId)
                            }
                        }
                    }
                }
            }

            else -> {
                fragment = WebViewFragment().apply {
                    arguments = bundle.apply {
                        putString("url", item.web_view_url)
                    }
                }
            }
        }
        // Every branch ends up with the one shared bundle as its arguments, because each apply
        // block mutates that same instance. This line also replaces the separate Bundle built for
        // "chat", so only keys put on the shared bundle reach the fragment.
        fragment.arguments = bundle
        return fragment
    }

    fun showFragmentAt(position: Int) {
        // AppUtils.error is used here only as a log call. The position is not an error.
        AppUtils.error("ViewPager position ", position.toString())

        val viewFragment: AMSViewFragment = mBinding.amsViewFragment
        val adapter = viewFragment.bottomBarAdapter
        if (adapter != null) {
            val fragmentManager = adapter.fragmentManager
            val fragmentMap = adapter.fragments
            try {
                // Positions index the adapter's fragment map. A missing key gives null, and then
                // nothing is shown or changed apart from currentPosition.
                val target = fragmentMap[position]
                val primaryFragment = fragmentManager.y
                val transaction = BackStackRecord(fragmentManager)
                Log.i("Base Library", "Inside load fragment")
                if (target != null) {
                    // Hide what is on screen, then show the target, adding it under its position tag on first use
                    if (primaryFragment != null) {
                        transaction.k(primaryFragment)
                    }
                    val previous = adapter.currentFragment
                    // A failure while handling the previous fragment is caught on its own, so
                    // switching to the target still goes ahead.
                    if (previous != null) {
                        try {
                            transaction.k(previous)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Fragments are tagged with their position as a string. A fragment that is
                    // already tagged is reused and not added again.
                    if (fragmentManager.findFragmentByTag(position.toString()) != null) {
                        Log.i("Base Library", "Inside show fragment")
                        transaction.n(target)
                    } else {
                        Log.i("Base Library", "Inside create fragment")
                        val created = fragmentMap[position]
                        if (created != null) {
                            // The fragment is added into R.id.ams_home_container under its
                            // position tag, so the lookup above finds it on later switches.
                            transaction.doAddOp(R.id.ams_home_container, created, position.toString(), 1)
                        }
                        transaction.n(target)
                    }
                    if (target.isAdded) {
                        transaction.m(target)
                    }
                    transaction.p = true
                    transaction.h()
                    // The adapter's current fragment is only updated when the transaction code ran
                    // without throwing.
                    adapter.currentFragment = target
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // currentPosition is updated even when the transaction failed and was caught above.
            viewFragment.currentPosition = position
        }

        // currentFragment is read back from the view fragment, not from target. It is updated even
        // when the adapter is null.
        currentFragment = mBinding.amsViewFragment.getFragment(position)
    }
}
