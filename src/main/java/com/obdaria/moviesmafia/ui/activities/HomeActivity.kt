package com.obdaria.moviesmafia.ui.activities

import adapters.BottomBarAdapter
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.obdaria.moviesmafia.base.BaseActivity
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.defaultData.BottomMenuItems
import com.obdaria.moviesmafia.network.models.defaultData.CustomProMenus
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.defaultData.PostTypes
import app.databinding.ActivityHomeBinding
import app.chat.floating.ItemState
import listeners.BottomBarEventListener
import rf.w_2
import app.ui.CartFragment
import screens.ChatFragment
import screens.DashboardFragment
import app.ui.HomeFragment
import app.ui.MyOrdersFragment
import app.ui.PageListFragment
import app.ui.PageListFragment2
import app.ui.PostComposeListFragment
import screens.PostDetailFragment
import app.ui.PostListFragment
import app.ui.ProductCategoryFragment
import app.ui.ProductDetailFragment
import screens.ProductListFragment
import app.ui.ProfileFragment
import app.ui.SearchFragment
import app.ui.SettingsFragment
import screens.TaxonomyListFragment
import screens.WebViewFragment
import ads.ShopUtils
import app.lib.kotlin.AppUtils
import app.lib.kotlin.ViewUtils
import viewmodels.HomeViewModel

class HomeActivity : BaseActivity(), BottomBarEventListener {
    var webViewFragment: WebViewFragment? = null
    var viewModel: HomeViewModel? = null
    lateinit var mBinding: ActivityHomeBinding
    var defaultData: DefaultData? = null
    var currentFragment: Fragment? = null
    var currentIndex = 0
    var hasMainMenu = false
    val bottomBarAdapter = BottomBarAdapter(supportFragmentManager)
    val fragments = ArrayList<Fragment>()
    var defaultTabIndex: Int? = 0
    val bottomMenuList = ArrayList<Any>()
    val bottomMenuItems = HashMap<Int, BottomMenuItems>()
    val overflowFragments = ArrayList<Any>()
    var isFirstLoad = true
    var previousIndex = -1
    var itemState: ItemState = ItemState()

    /**
     * Moves the pager first, then runs the tab-selection callback, then highlights the bottom bar
     * item, so all three show the same index `i`.
     */
    fun selectTab(i: Int) {
        mBinding.pager.setCurrentItem(i)
        onTabSelected(i)
        mBinding.bottomNav.selectItem(i)
    }

    /**
     * Builds the screen for one menu entry and fills its arguments Bundle. It returns null only
     * when a "main_menu" or "chat" entry is switched off in `defaultData`. A null `menu` throws at
     * `menu!!`. Several `!!` reads of `defaultData` outside the try blocks also throw when the
     * settings are missing.
     */
    fun createFragmentForMenu(menu: CustomProMenus?): Fragment? {
        // This plain Fragment is what gets returned when no branch assigns a screen. That happens
        // for a non-custom menu that matches no condition, for "chat" when `theme` or
        // `subscription_add_ons` is null, and after an exception is caught.
        var fragment = Fragment()
        val bundle = Bundle()
        // Every returned fragment carries "fromBottom" = false and the menu name as "postTitle".
        // Some branches overwrite "postTitle" with the same value.
        bundle.putBoolean("fromBottom", false)
        bundle.putString("postTitle", menu!!.item_name)
        val slugId = menu.individual_selected_item_id
        var individualSelectedItemId: String? = null
        // An empty id becomes null, so the later `== null || isEmpty()` checks treat "" and absent
        // alike.
        if (slugId.isNotEmpty()) individualSelectedItemId = slugId
        AppUtils.error(
            HomeActivity::class.java
                .name,
            "itemType = " + menu.item_type + ", slug = " + menu.slug + ", rest base = " + menu.rest_base + ", individual_id = " + individualSelectedItemId + ", post type = " + menu.post_type + ", object = " + menu.`object`
        )

        // custom menus
        if (menu.isCustomProMenu) {
            when (menu.item_type) {
                "main_menu" -> try {
                    // the main menu needs a menu type or enabled customer information
                    var showMainMenu = false
                    // With no `defaultData`, no theme or no menu settings, `showMainMenu` stays
                    // false and the entry is dropped.
                    if (defaultData != null && defaultData!!.theme != null) {
                        if (defaultData!!.theme!!.app_settings?.menu != null) {
                            // If `menu_type` is null, `!!` throws here. The catch below then
                            // leaves the plain Fragment in place instead of returning null.
                            val hasMenuType =
                                defaultData!!.theme!!.app_settings?.menu?.menu_type?.isNotEmpty()!!
                            showMainMenu =
                                defaultData?.theme?.app_settings?.customer_information?.enable_customer_information_bool == 1 || hasMenuType
                        }
                    }
                    // An early return skips the argument assignment at the end, and callers
                    // receive null.
                    if (!showMainMenu) return null
                    fragment = HomeFragment()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                "home" -> fragment = DashboardFragment()
                "post_type" -> {
                    // For pages, an empty id lists all pages. A concrete id opens one page, either
                    // as a web view or natively, according to the CMS setting.
                    if (menu.slug == "page") {
                        if (individualSelectedItemId == null || individualSelectedItemId
                                .isEmpty()
                        ) fragment = PageListFragment2() else {
                            // `!!` throws when `cms_settings` or its flag is missing. That
                            // exception is outside any try block, so it leaves this method.
                            val enableWebViewInterfaceBool =
                                defaultData?.theme?.app_settings
                                    ?.cms_settings
                                    ?.enable_web_view_interface_bool?.let { ViewUtils.isEnabled(it.toInt()) }!!
                            if (enableWebViewInterfaceBool == true) {
                                fragment = WebViewFragment()
                                // "custom_api" together with "rest_base" and "id" gives the web
                                // view enough to load the item through the custom API as well as
                                // by "url".
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("url", menu.web_view_url)
                                bundle.putString("rest_base", menu.rest_base)
                                bundle.putString("id", individualSelectedItemId)
                            } else {
                                fragment = PostDetailFragment()
                                bundle.putString("pageId", individualSelectedItemId)
                            }
                        }
                    } else if (menu.slug == "post") {
                        // For posts, an empty id lists all posts ("allPost"), and an id opens a
                        // single post.
                        if (individualSelectedItemId == null || individualSelectedItemId
                                .isEmpty()
                        ) {
                            fragment = PostComposeListFragment()
                            bundle.putBoolean("allPost", true)
                        } else {
                            val enableWebViewInterfaceBool =
                                defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let { ViewUtils.isEnabled(it) }!!
                            if (enableWebViewInterfaceBool == true) {
                                fragment = WebViewFragment()
                                bundle.putString("url", menu.web_view_url)
                            } else {
                                fragment = PostDetailFragment()
                                bundle.putString("postId", individualSelectedItemId)
                                bundle.putBoolean("fromPost", true)
                            }
                        }
                    } else if (menu.slug == "product") {
                        // When `service` is 4, products come from the custom-posts endpoint
                        // instead of the shop search endpoint.
                        if (defaultData?.service == 4) {
                            if (individualSelectedItemId == null || individualSelectedItemId
                                    .isEmpty()
                            ) {
                                // Builds the URL as `<custom posts apiUrl>/<slug>`, for example a
                                // base ".../posts" gives ".../posts/product". A null endpoint
                                // throws at `!!`.
                                fragment = PostListFragment()
                                bundle.putString("slug", menu.slug)
                                bundle.putString(
                                    "url",
                                    defaultData?.api_version_info?.api_ams_wc_get_custom_posts
                                        ?.apiUrl!! + "/" + menu.slug
                                )
                            } else {
                                fragment = WebViewFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("url", menu.web_view_url)
                                bundle.putString("rest_base", menu.rest_base)
                                bundle.putString("id", individualSelectedItemId)
                            }
                        } else {
                            if (individualSelectedItemId == null || individualSelectedItemId
                                    .isEmpty()
                            ) {
                                fragment = ProductListFragment()
                                // Creates the shared `ApiData` singleton if it is missing, so
                                // `getSettingsData` has an instance to read from.
                                if (ApiData.instance == null) {
                                    ApiData.instance = ApiData()
                                }
                                val orderAndOrderBy =
                                    ShopUtils.getDefaultSortOrder(ApiData.getSettingsData(this))
                                // The sort pair holds order-by first and order second. The bundle
                                // keys are set to match.
                                val orderBy = orderAndOrderBy.first
                                val order = orderAndOrderBy.second
                                bundle.putString("order", order)
                                bundle.putString("order_by", orderBy)
                                bundle.putString(
                                    "productListTitle",
                                    if (menu.item_name != null) menu.item_name else ""
                                )
                                // The category parameter is left empty, which lists products from
                                // every category.
                                bundle.putString(
                                    "product_url",
                                    defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?category=&category_title="
                                )
                                bundle.putString(
                                    "filter_url",
                                    defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?on_sale=1"
                                )
                            } else {
                                val enableWebViewInterfaceBool =
                                    defaultData?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.let { ViewUtils.isEnabled(it) }!!
                                if (enableWebViewInterfaceBool == true) {
                                    fragment = WebViewFragment()
                                    bundle.putString("url", menu.web_view_url)
                                } else {
                                    fragment = ProductDetailFragment()
                                    bundle.putInt(
                                        "product_id",
                                        individualSelectedItemId!!.toInt()
                                    )
                                }
                            }
                        }
                    } else {
                        // Any other post type: an empty id lists items from `<custom posts
                        // apiUrl>/<rest_base>`.
                        if (individualSelectedItemId == null || individualSelectedItemId
                                .isEmpty()
                        ) {
                            fragment = PostListFragment()
                            bundle.putString("slug", menu.slug)
                            bundle.putString(
                                "url",
                                defaultData?.api_version_info?.api_ams_wc_get_custom_posts
                                    ?.apiUrl!! + "/" + menu.rest_base
                            )
                        } else {
                            val enableWebViewInterfaceBool =
                                defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let { ViewUtils.isEnabled(it) }!!
                            if (enableWebViewInterfaceBool == true) {
                                fragment = WebViewFragment()
                                bundle.putString("url", menu.web_view_url)
                            } else {
                                // Attachments open in a web view even when the post web-view
                                // setting is off, because there is no native detail screen for
                                // them.
                                if (menu.slug == "attachment") {
                                    fragment = WebViewFragment()
                                    bundle.putString("url", menu.web_view_url)
                                    bundle.putBoolean("custom_api", true)
                                    bundle.putString("rest_base", menu.rest_base)
                                    bundle.putString("id", individualSelectedItemId)
                                } else {
                                    fragment = PostDetailFragment()
                                    bundle.putBoolean("custom_api", true)
                                    bundle.putString("rest_base", menu.rest_base)
                                    bundle.putString("id", individualSelectedItemId)
                                }
                            }
                        }
                    }
                }
                "taxonomy" -> {
                    when (menu.slug) {
                        "product_cat" -> {
                            // When `service` is 4, an empty id shows the category list. That
                            // bundle still contains "id" = null.
                            if (defaultData?.service == 4) {
                                if (individualSelectedItemId == null || individualSelectedItemId
                                        .isEmpty()
                                ) {
                                    fragment = PageListFragment()
                                    bundle.putBoolean("custom_api", true)
                                    bundle.putString("rest_base", menu.rest_base)
                                    bundle.putString("id", individualSelectedItemId)
                                    bundle.putString("post_type", menu.post_type)
                                    bundle.putString("slug", menu.slug)
                                    bundle.putString("title", menu.item_title)
                                } else {
                                    fragment = PostListFragment()
                                    bundle.putString("slug", menu.slug)
                                    bundle.putString(
                                        "url",
                                        defaultData?.api_version_info
                                            ?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + menu.post_type + "?" + menu.rest_base + "=" + individualSelectedItemId + "&taxonomy_title=" + menu.item_title
                                    )
                                }
                            } else {
                                if (individualSelectedItemId == null || individualSelectedItemId
                                        .isEmpty()
                                ) {
                                    // The category URL ends in "?category=" with no value, which
                                    // requests all categories.
                                    fragment = ProductCategoryFragment()
                                    bundle.putString(
                                        "category_url",
                                        defaultData?.api_version_info?.api_ams_wc_get_all_categories
                                            ?.apiUrl + "?category="
                                    )
                                    bundle.putString("category_title", menu.item_name)
                                } else {
                                    fragment = ProductListFragment()
                                    if (ApiData.instance == null) {
                                        ApiData.instance = ApiData()
                                    }
                                    val orderAndOrderBy =
                                        ShopUtils.getDefaultSortOrder(ApiData.getSettingsData(this))
                                    val orderBy = orderAndOrderBy.first
                                    val order = orderAndOrderBy.second
                                    bundle.putString("order", order)
                                    bundle.putString("order_by", orderBy)
                                    bundle.putString(
                                        "productListTitle",
                                        if (menu.item_name != null) menu.item_name else ""
                                    )
                                    bundle.putString(
                                        "product_url",
                                        defaultData?.api_version_info
                                            ?.api_ams_wc_get_search_products?.apiUrl + "?category=" + individualSelectedItemId + "&category_title=" + (if (menu.item_name != null) menu.item_name else "")
                                    )
                                    bundle.putString(
                                        "filter_url",
                                        defaultData?.api_version_info
                                            ?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?on_sale=1"
                                    )
                                }
                            }
                        }
                        "category" -> {
                            // For post categories, an empty id lists the taxonomy terms, and an id
                            // lists posts in that category.
                            if (individualSelectedItemId == null || individualSelectedItemId
                                    .isEmpty()
                            ) {
                                fragment = TaxonomyListFragment()
                                bundle.putBoolean("custom_api", false)
                                bundle.putString("post_type", menu.post_type)
                                bundle.putString("slug", menu.slug)
                            } else {
                                fragment = PostComposeListFragment()
                                bundle.putString("categories", individualSelectedItemId)
                                bundle.putString("category_title", menu.item_title)
                                bundle.putBoolean("allPost", true)
                            }
                        }
                        else -> {
                            // Other taxonomies: an empty id lists their terms through the custom
                            // API.
                            if (individualSelectedItemId == null || individualSelectedItemId
                                    .isEmpty()
                            ) {
                                fragment = TaxonomyListFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", menu.rest_base)
                                bundle.putString("post_type", menu.post_type)
                                bundle.putString("item_type", menu.item_type)
                                bundle.putString("slug", menu.slug)
                            } else if (menu.slug == "product_tag") {
                                fragment = ProductListFragment()
                                if (ApiData.instance == null) {
                                    ApiData.instance = ApiData()
                                }
                                val orderAndOrderBy =
                                    ShopUtils.getDefaultSortOrder(ApiData.getSettingsData(this))
                                val orderBy = orderAndOrderBy.first
                                val order = orderAndOrderBy.second
                                bundle.putString("order", order)
                                bundle.putString("order_by", orderBy)
                                bundle.putString(
                                    "productListTitle",
                                    if (menu.item_name != null) menu.item_name else ""
                                )
                                bundle.putString(
                                    "product_url",
                                    defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?category=&category_title="
                                )
                                bundle.putString(
                                    "filter_url",
                                    defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?on_sale=1"
                                )
                            } else {
                                fragment = PostListFragment()
                                bundle.putString("slug", menu.slug)
                                bundle.putString(
                                    "url",
                                    defaultData?.api_version_info?.api_ams_wc_get_custom_posts
                                        ?.apiUrl!! + "/" + menu.post_type + "?" + menu.rest_base + "=" + individualSelectedItemId
                                )
                            }
                        }
                    }
                }
                "web_view" -> {
                    fragment = WebViewFragment()
                    bundle.putString("url", menu.web_view_url)
                }
                "profile" -> fragment = ProfileFragment()
                "cart" -> fragment = CartFragment()
                "chat" -> try {
                    if (defaultData?.theme != null) {
                        if (defaultData?.theme?.subscription_add_ons != null) {
                            val customerSupportModules =
                                defaultData?.theme?.subscription_add_ons?.customer_support_modules
                            // Chat needs the support add-on `status` to be 1 and at least one
                            // module whose `module_status` is 1. One enabled module is enough.
                            val supportEnabled =
                                defaultData?.theme?.subscription_add_ons?.customer_support_modules?.status == 1
                            val customerSupportData = customerSupportModules?.data
                            // chat needs the support add-on and at least one enabled module
                            var moduleEnabled = false
                            if (supportEnabled && customerSupportData != null && customerSupportData.size > 0) {
                                for (module in customerSupportData) {
                                    // A null module entry makes `!!` throw, and the catch below
                                    // leaves the plain Fragment in place.
                                    if (module!!.module_status == 1) {
                                        moduleEnabled = true
                                    }
                                }
                            }
                            // This return happens inside the try block, so callers receive null
                            // exactly as in the main-menu case.
                            if (!moduleEnabled) return null
                            fragment = ChatFragment()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                "settings" -> fragment = SettingsFragment()
                "search" -> {
                    // Checks "post", "page" and "product" in that order. Any other slug, including
                    // null, falls through to a custom search on `rest_base`.
                    if (menu.slug != null && menu.slug == "post") {
                        fragment = SearchFragment()
                        bundle.putBoolean("fromSearch", true)
                        bundle.putBoolean("search_post", true)
                    } else {
                        if (menu.slug != null && menu.slug == "page") {
                            fragment = SearchFragment()
                            bundle.putBoolean("fromSearch", true)
                            bundle.putBoolean("search_page", true)
                            bundle.putBoolean("search_custom", true)
                            bundle.putString("rest_base", menu.rest_base)
                        } else {
                            if (menu.slug != null && menu.slug == "product") {
                                // When `service` is 4, product search also goes through the custom
                                // search using `rest_base`.
                                if (defaultData?.service == 4) {
                                    fragment = SearchFragment()
                                    bundle.putBoolean("fromSearch", true)
                                    bundle.putBoolean("search_custom", true)
                                    bundle.putString("rest_base", menu.rest_base)
                                } else {
                                    fragment = SearchFragment()
                                    bundle.putBoolean("fromSearch", true)
                                    bundle.putBoolean("search_product", true)
                                }
                            } else {
                                fragment = SearchFragment()
                                bundle.putBoolean("fromSearch", true)
                                bundle.putBoolean("search_custom", true)
                                bundle.putString("rest_base", menu.rest_base)
                            }
                        }
                    }
                }
                "blog_list" -> if (individualSelectedItemId == null || individualSelectedItemId
                        .isEmpty()
                ) fragment = PostComposeListFragment() else {
                    fragment = PostDetailFragment()
                    bundle.putString("postId", individualSelectedItemId)
                    bundle.putBoolean("fromPost", true)
                }
                "pages" -> {
                    fragment = PageListFragment2()
                    bundle.putString("postTitle", menu.item_name)
                }
                "post_categories" -> {
                    fragment = PageListFragment()
                    bundle.putBoolean("custom_api", false)
                    bundle.putString("postTitle", menu.item_name)
                }
                "page_list" -> if (individualSelectedItemId == null || individualSelectedItemId
                        .isEmpty()
                ) fragment = PageListFragment2() else {
                    fragment = PostDetailFragment()
                    bundle.putString("pageId", individualSelectedItemId)
                }
                "post_search" -> {
                    fragment = SearchFragment()
                    bundle.putBoolean("fromSearch", true)
                    bundle.putBoolean("search_post", true)
                }
                "orders" -> fragment = MyOrdersFragment()
                else -> {
                    // unknown item types fall back to the menu object
                    if (menu.`object` == "category") {
                        if (individualSelectedItemId == null || individualSelectedItemId
                                .isEmpty()
                        ) {
                            fragment = PostComposeListFragment()
                            bundle.putBoolean("allPost", true)
                        } else {
                            fragment = PostDetailFragment()
                            bundle.putString("postId", individualSelectedItemId)
                            bundle.putBoolean("fromPost", true)
                        }
                    } else if (menu.`object` == "page") {
                        if (individualSelectedItemId == null || individualSelectedItemId
                                .isEmpty()
                        ) {
                            fragment = PageListFragment2()
                        } else {
                            fragment = PostDetailFragment()
                            bundle.putString("pageId", individualSelectedItemId)
                        }
                    } else if (menu.type == "post_type") {
                        if (individualSelectedItemId == null || individualSelectedItemId
                                .isEmpty()
                        ) {
                            fragment = PostComposeListFragment()
                            bundle.putBoolean("allPost", true)
                        } else {
                            fragment = PostDetailFragment()
                            bundle.putString("postId", individualSelectedItemId)
                            bundle.putBoolean("fromPost", true)
                        }
                    } else if (menu.`object` == "post") {
                        if (individualSelectedItemId == null || individualSelectedItemId
                                .isEmpty()
                        ) {
                            fragment = PostComposeListFragment()
                            bundle.putBoolean("allPost", true)
                        } else {
                            fragment = PostDetailFragment()
                            bundle.putString("postId", individualSelectedItemId)
                            bundle.putBoolean("fromPost", true)
                        }
                    } else {
                        fragment = WebViewFragment()
                        bundle.putString("url", menu.web_view_url)
                    }
                }
            }
        } else {
            // Only the first matching condition applies. The `object` checks come before the
            // `item_type` checks, so reordering them changes which screen an entry gets.
            when {
                menu.`object` == "product_cat" -> {
                    fragment = ProductListFragment()
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    val orderAndOrderBy =
                        ShopUtils.getDefaultSortOrder(ApiData.getSettingsData(this))
                    val orderBy = orderAndOrderBy.first
                    val order = orderAndOrderBy.second
                    // The item name is used as the title only when `item_title` is empty. The URL
                    // still uses `item_title` as category_title.
                    if (menu.item_title.isEmpty()) {
                        bundle.putString("productListTitle", menu.item_name)
                    } else {
                        bundle.putString("productListTitle", menu.item_title)
                    }
                    bundle.putString("order", order)
                    bundle.putString("order_by", orderBy)
                    bundle.putString(
                        "product_url",
                        defaultData?.api_version_info?.api_ams_wc_get_search_products
                            ?.apiUrl + "?category=" + menu.objectId + "&category_title=" + menu.item_title
                    )
                    bundle.putString(
                        "filter_url",
                        defaultData?.api_version_info
                            ?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?on_sale=1"
                    )
                }
                menu.`object` == "product" -> {
                    // An empty `objectId` becomes product id 0, and a non-numeric one throws
                    // `NumberFormatException`.
                    val productId = if (menu.objectId.isEmpty()) 0 else menu.objectId.toInt()
                    val enableWebViewInterfaceBool =
                        defaultData?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool
                    // A missing web-view setting falls back to the native detail screen, just as
                    // an explicitly disabled one does.
                    if (enableWebViewInterfaceBool == null) {
                        fragment = ProductDetailFragment()
                        bundle.putInt("product_id", productId)
                    } else if (ViewUtils.isEnabled(enableWebViewInterfaceBool)) {
                        fragment = WebViewFragment()
                        bundle.putString("url", menu.web_view_url)
                    } else {
                        fragment = ProductDetailFragment()
                        bundle.putInt("product_id", productId)
                    }
                }
                menu.`object` == "category" -> {
                    if (individualSelectedItemId == null || individualSelectedItemId
                            .isEmpty()
                    ) {
                        fragment = PostComposeListFragment()
                        bundle.putBoolean("allPost", true)
                    } else {
                        fragment = PostDetailFragment()
                        // The detail screen receives `objectId`, not the individual selected id.
                        // The individual id only decides between list and detail.
                        bundle.putString("postId", menu.objectId)
                        bundle.putBoolean("fromPost", true)
                    }
                }
                menu.`object` == "page" -> {
                    val enableWebViewInterfaceBool =
                        defaultData?.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.let { ViewUtils.isEnabled(it.toInt()) }!!
                    if (enableWebViewInterfaceBool == true) {
                        fragment = WebViewFragment()
                        bundle.putString("url", menu.web_view_url)
                    } else {
                        // With the web view off, an empty `objectId` lists all pages.
                        if (menu.objectId.isEmpty()) {
                            fragment = PageListFragment2()
                        } else {
                            fragment = PostDetailFragment()
                            bundle.putString("pageId", menu.objectId)
                        }
                    }
                }
                menu.item_type == "post_type" -> {
                    val enableWebViewInterfaceBool =
                        ViewUtils.isEnabled(defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool)
                    if (enableWebViewInterfaceBool == true) {
                        fragment = WebViewFragment()
                        bundle.putString("url", menu.web_view_url)
                    } else {
                        fragment = PostDetailFragment()
                        bundle.putBoolean("custom_api", true)
                        // The menu's `object` is used as the REST base for loading the single
                        // item.
                        bundle.putString("rest_base", menu.`object`)
                        bundle.putString("id", menu.objectId)
                    }
                }
                menu.item_type == "taxonomy" -> {

                    // custom post list
                    val postTypes = defaultData?.post_types
                    var postTypesList: ArrayList<PostTypes?>? = null
                    if (postTypes != null) {
                        postTypesList = ArrayList()
                        // Keeps the post types whose taxonomy list contains this menu's taxonomy
                        // (`object`). A null entry in `post_types` throws at `!!`.
                        for (postType in postTypes) {
                            // check taxonomy
                            val taxonomyList = postType!!.taxonomies
                            var matchList: ArrayList<String?>? = null
                            if (taxonomyList != null) {
                                matchList = ArrayList()
                                for (taxonomy in taxonomyList) {
                                    if (taxonomy == menu.`object`) {
                                        matchList.add(taxonomy)
                                    }
                                }
                            }
                            // A post type with no taxonomies, or none that match, is left out.
                            if (matchList != null && matchList.isNotEmpty()) {
                                postTypesList.add(postType)
                            }
                        }
                    }
                    // With no matching post type the REST base is empty. Otherwise it comes from
                    // the `PostTypes` entry that `w_2.l0` returns from the matches.
                    val rBase =
                        if (postTypesList != null && postTypesList.isNotEmpty()) (w_2.l0(
                            postTypesList
                        ) as PostTypes).rest_base else ""
                    val url: String
                    if (rBase.isEmpty()) {
                        // Example without a base: ".../posts?genre=3". With base "books":
                        // ".../posts/books?genre=3".
                        url =
                            defaultData?.api_version_info?.api_ams_wc_get_custom_posts
                                ?.apiUrl!! + "?" + menu.`object` + "=" + menu.objectId
                    } else {
                        url =
                            defaultData?.api_version_info?.api_ams_wc_get_custom_posts
                                ?.apiUrl!! + "/" + rBase + "?" + menu.`object` + "=" + menu.objectId
                    }
                    fragment = PostListFragment()
                    bundle.putString("slug", menu.slug)
                    bundle.putString("url", url)
                }
                menu.`object` == "post" -> {
                    val enableWebViewInterfaceBool =
                        defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let { ViewUtils.isEnabled(it) }!!
                    if (enableWebViewInterfaceBool == true) {
                        fragment = WebViewFragment()
                        bundle.putString("url", menu.web_view_url)
                    } else {
                        // With the web view off, an empty `objectId` lists every post instead of
                        // opening one.
                        if (menu.objectId.isEmpty()) {
                            fragment = PostComposeListFragment()
                            bundle.putBoolean("allPost", true)
                        } else {
                            fragment = PostDetailFragment()
                            bundle.putString("postId", menu.objectId)
                            bundle.putBoolean("fromPost", true)
                        }
                    }
                }
                // Last resort: any entry that still has a URL opens it in the web view.
                menu.web_view_url.isNotEmpty() -> {
                    fragment = WebViewFragment()
                    bundle.putString("url", menu.web_view_url)
                }
            }
        }
        // Arguments are attached on every non-null return, including when the fallback plain
        // Fragment is returned.
        fragment.arguments = bundle
        return fragment
    }

}
