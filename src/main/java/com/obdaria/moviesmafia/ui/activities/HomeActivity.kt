/*
 * Builds the app's main screen from the stored default app data. onCreate optionally applies the
 * chosen language and sets shared icon base URLs. It then either builds a bottom navigation bar
 * whose tabs come from createFragment, or, with no usable bottom menu, shows one dashboard or web
 * view fragment as tab 0. showFragmentAt switches tabs by hiding the visible fragment and showing
 * the target, adding it to the home container on first use; onBottomBarClick and selectTab drive
 * it. createFragmentForMenu maps side-menu entries to fragments. Permission results, the floating
 * chat button, the cart badge and window insets are handled here, and all of them read
 * defaultData, which onCreate loads first.
 */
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
import app.ui.CartFragment
import app.ui.ChatFragment
import app.ui.DashboardFragment
import app.ui.HomeFragment
import app.ui.MyOrdersFragment
import app.ui.PageListFragment
import app.ui.PageListFragment2
import app.ui.BlogPostsFragment
import app.ui.PostDetailFragment
import app.ui.PostListFragment
import app.ui.ProductCategoryFragment
import app.ui.ProductDetailFragment
import app.ui.ProductListFragment
import app.ui.ProfileFragment
import app.ui.SearchFragment
import app.ui.SettingsFragment
import app.ui.PageListFragment3
import ui.WebViewFragment
import ads.ShopUtils
import app.lib.kotlin.AppUtils
import app.lib.kotlin.ViewUtils
import app.viewmodel.HomeViewModel
import app.startup2.WindowInsetsListenerScreenShot
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.webkit.CookieManager
import android.widget.TextView
import androidx.core.content.edit
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import com.obdaria.moviesmafia.network.models.customerLanguage.CustomerLanguageModel
import app.ui.AccountSheetFragment
import bottombar.BottomMenuItem
import drawer.DrawerBinding
import java.util.Locale
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.obvomex.chatlibrary.ChatConfig
import app.cart.ui.ViewClickListener
import app.config.AppConfigHolder
import handlers.ViewCartClickListener
import com.obvomex.chatlibrary.AMSChatViewImpl
import java.util.ArrayList
import java.util.HashMap
import bottombar.BottomMenuConfig
import com.obvomex.baselibrary.model.ChatColorConfig
import com.obvomex.baselibrary.model.ChatColorItem
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obdaria.moviesmafia.network.models.asyncDashboard.DashboardDataItem
import android.util.Log
import com.obvomex.baselibrary.viewFragment.AMSViewFragment
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value

class HomeActivity : BaseActivity(), BottomBarEventListener {
    var webViewFragment: WebViewFragment? = null
    var viewModel: HomeViewModel? = null
    lateinit var mBinding: ActivityHomeBinding
    var defaultData: DefaultData? = null
    /**
     * Fragment last resolved for the visible tab. showFragmentAt and onBottomBarClick set it, and
     * onRequestPermissionsResult reads it to pass geolocation results to a web view tab.
     */
    var currentFragment: Fragment? = null
    /**
     * View id of the last tapped bottom bar item, which this class treats as the tab position.
     * onBottomBarClick compares it with the new id to tell a tab switch from a repeat tap on the
     * same tab.
     */
    var currentIndex = 0
    var hasMainMenu = false
    /**
     * Holds the tab fragments by position and is created when the activity object is constructed,
     * before onCreate runs. onCreate or setupBottomMenu fills it and then hands it to
     * amsViewFragment, whose adapter showFragmentAt reads back.
     */
    val bottomBarAdapter = BottomBarAdapter(supportFragmentManager)
    /**
     * Tab fragments in the order they were created. clearWebCaches walks this list to find web
     * views, so overflow fragments kept outside the adapter are not in it.
     */
    val fragments = ArrayList<Fragment>()
    /**
     * Adapter position of the menu item flagged as default. It stays null when no item is flagged,
     * and setupBottomMenu then opens position 0.
     */
    var defaultTabIndex: Int? = null
    /**
     * Bar items in display order, including the extra more item added when there are over five
     * entries. Its size decides in updateBottomBarVisibility whether the bar is shown.
     */
    val bottomMenuList = ArrayList<BottomMenuItem>()
    /**
     * Enabled server menu items keyed by item_position. If two items share a position, only the
     * later one is kept. Its iteration order drives both setupBottomMenu and findMenuIndex.
     */
    val bottomMenuItems = HashMap<Int, BottomMenuItems>()
    /**
     * Fragments for entries past the fourth when the menu has more than five items. They are built
     * with fromBottom false and never get a tab position of their own.
     */
    val overflowFragments : ArrayList<Fragment> = arrayListOf()
    var isFirstLoad = true
    var previousIndex = -1
    var itemState: ItemState = ItemState()
    lateinit var homeWebViewFragment: WebViewFragment
    val menuFragments = ArrayList<Fragment>()
    var isFirstLaunch: Boolean = false
    /**
     * Last ItemState built for the floating chat button in onCreate. It stays null when no support
     * module is active.
     */
    var floatingChatValue: ItemState? = null
    /**
     * Base for the cart badge view id. setupBottomMenu replaces it with the cart item's count
     * among enabled items, and updateCartBadge looks the badge up at this value plus 600. Example:
     * a cart entry that is the third enabled item gives 2, so id 602. With no cart item the lookup
     * uses 800 + 600 = 1400.
     */
    var badgeIdBase = 800
    var bottomMenuSettings: DrawerBinding? = null
    var drawerBinding: DrawerBinding? = null
    var isFlagged = false
    lateinit var dashboardFragment: DashboardFragment

    // Permission result constants
    private val ALL_PERMISSION_CODE = 100
    /**
     * Results for this code are forwarded to the visible WebViewFragment's geolocation handler.
     */
    private val GEO_LOCATION = 54
    /**
     * Same value as the literal code used for the notification request in onCreate. That request's
     * result therefore lands in this code's branch of onRequestPermissionsResult, which then asks
     * for the server-configured permissions.
     */
    private val CHAT_FLOAT_REQUEST_CODE = 111

    companion object {
        // Read (and otherwise unused) by StartupInitializer.onApplyWindowInsets, only to make
        // sure this class is initialised.
        @JvmField
        var initMarker: Int = 0
    }

    /**
     * Order matters here: the binding must be inflated and defaultData read before anything else,
     * because the language step, icon URLs, menu setup, chat setup and badge all read them. Every
     * defaultData!! below requires ApiData.getDefaultData to return stored data, or onCreate
     * throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)
        // mBinding is lateinit, and every other method reaches views through it, so nothing may
        // use it before this assignment.
        mBinding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        ShopUtils.initialized = false
        // defaultData is the app configuration kept by ApiData. The rest of this class reads
        // settings only through this field, so it must be set before any menu or chat step.
        defaultData = ApiData.getDefaultData(this)
        val languageFeature =
            defaultData?.theme?.subscription_add_ons?.language_support_feature?.status == 1
        // The language is applied only when the add-on status is exactly 1. The saved code may be
        // empty, which applyLanguage treats as no choice and replaces with the app default
        // language.
        if (languageFeature) {
            val pref = getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE)
            val languageCode = pref.getString("selected_language_code", "").toString()
            // Runs after setContentView, so it changes the locale for resources loaded from here
            // on, such as the tab fragments built below. Views already inflated keep the strings
            // they loaded.
            applyLanguage(languageCode)
        }

        // Icon base urls; a missing directory is written as "null"
        ShopUtils.selectedCurrency =
            defaultData!!.aws_url + "/" + defaultData!!.aws_directory?.icons?.light + "/"
        ShopUtils.consentText =
            defaultData!!.aws_url + "/" + defaultData!!.aws_directory?.icons?.bold + "/"
        ShopUtils.selectedLanguage =
            defaultData!!.aws_url + "/" + defaultData!!.aws_directory?.icons?.regular + "/"
        // Flaticon icons also sit under the user and app ids. Example: aws_url A, user_id 5,
        // app_id 9 and flaticon directory F give "A/5/9/F/". setupBottomMenu builds the same path
        // for flaticon menu items.
        ShopUtils.selectedRegion =
            defaultData!!.aws_url + "/" + defaultData!!.user_id + "/" + defaultData!!.app_id + "/" + defaultData!!.aws_directory?.icons?.flaticon + "/"
        // The bottom menu is used only if it is switched on and at least one of its items has
        // status 1. A missing app_bottom_menu section counts as off, through the elvis false.
        val bottomMenuEnabled =
            defaultData!!.theme?.app_settings?.app_bottom_menu?.let {
                it.enable_bottom_menu == 1 && it.bottom_menu_items?.any { menu -> menu.status == 1 } == true
            } ?: false
        if (bottomMenuEnabled) {
            setupBottomMenu(defaultData!!)
        } else {
            // Fallback when there is no bottom menu: the bar is hidden and a single fragment
            // becomes tab 0 of the adapter.
            mBinding.amsBottomBar.visibility = View.GONE
            val bundle = Bundle()
            // Only enabled dashboard sections count. A missing dashboard gives an empty list,
            // which leads to the DashboardFragment path.
            val dashboardData =
                ApiData.getDashboardData(this)?.filter { it.enable == 1 } ?: listOf()
            val selectedFragment: Fragment

            // isWebViewLayout accepts only a lone web_view section, or a home_header followed by a
            // web_view. In both shapes the last item is the web view section.
            if (dashboardData.isNotEmpty() && isWebViewLayout(dashboardData)
            ) {
                val lastItem = dashboardData[dashboardData.size - 1]
                val webViewData = lastItem.value

                // Rechecks the last section's type and needs at least one value. The first value's
                // target_url becomes the page to load.
                if (lastItem.style.view_type == "web_view" && webViewData != null && webViewData.isNotEmpty()) {
                    bundle.putString("url", webViewData[0].target_url)
                    bundle.putBoolean("show_home_header", isHeaderEnabled())

                    // Unlike createFragment's home case, which ties this flag to isHeaderEnabled,
                    // this path always disables the web view's own header while show_home_header
                    // follows the setting.
                    bundle.putBoolean("disable_webview_header", true)

                    selectedFragment = WebViewFragment()
                } else {
                    selectedFragment = DashboardFragment()
                }
            } else {
                selectedFragment = DashboardFragment()
            }

            // Set on whichever fragment was chosen, after the web view keys, so both kinds carry
            // fromBottom true.
            bundle.putBoolean("fromBottom", true)
            selectedFragment.arguments = bundle
            // Registered at adapter position 0 and also recorded in fragments, so clearWebCaches
            // can reach a web view chosen here.
            bottomBarAdapter.addFragment(selectedFragment, 0)
            fragments.add(selectedFragment)
            // The adapter is attached first because showFragmentAt works through the container's
            // adapter and skips the transaction when there is none.
            mBinding.amsViewFragment.setViewAdapter(bottomBarAdapter)
            // Shows position 0 at once. This path has no bottom bar to select it or report taps.
            showFragmentAt(0)
        }
        try {
            // Notification permission is requested only when it is not yet granted and only on API
            // 33 and above, where it must be asked for at runtime. The result comes back to
            // onRequestPermissionsResult under code 111.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        111
                    )
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // The all-apps button is hidden, yet it still gets a click handler below, so making it
        // visible elsewhere is enough to make it work.
        mBinding.ivAllApps.visibility = View.GONE


        mBinding.ivAllApps.setOnClickListener(ViewClickListener(this, 4))
        try {
            val chatModulesAddon =
                defaultData?.theme?.subscription_add_ons?.customer_support_modules
            // Modules are read only when the support add-on status is 1. Otherwise modules is null
            // and the whole chat setup is skipped.
            val modules =
                chatModulesAddon?.takeIf { it.status == 1 }?.data
            if (modules != null && modules.isNotEmpty()) {
                var intercom_app_id: String? = null
                var intercom_api_key: String? = null
                var hasIntercom = false

                // The first enabled Intercom module shown on all screens is used
                for (moduleItem in modules) {
                    // All conditions must hold for a module to be picked. module_data is read
                    // through ?. first, so a null module_data already fails the
                    // show_chat_on_all_screen test before the explicit null check.
                    if (moduleItem.module_status == 1 && moduleItem.module_data?.show_chat_on_all_screen == 1 &&
                        !moduleItem.module.isNullOrEmpty() && moduleItem.module_data != null && moduleItem.module == "intercom"
                    ) {
                        intercom_app_id = moduleItem.module_data?.android_app_id
                        intercom_api_key = moduleItem.module_data?.android_api_key
                        hasIntercom = true
                        break
                    }
                }

                if (hasIntercom) {
                    // The chat view is created as soon as a module matches, but it is configured
                    // and started only when both the app id and the key are non-null.
                    val amsChatView = AMSChatViewImpl(this)

                    if (intercom_app_id != null && intercom_api_key != null) {

                        // Values go into the shared ChatConfigDefaults first, and the ChatConfig
                        // is then built from all of its fields. URL, account, widget and channel
                        // therefore keep whatever the defaults already hold.
                        ChatConfig.ChatConfigDefaults.type = 6
                        ChatConfig.ChatConfigDefaults.appId = intercom_app_id
                        ChatConfig.ChatConfigDefaults.apiKey = intercom_api_key

                        amsChatView.setChatConfig(
                            ChatConfig(
                                ChatConfig.ChatConfigDefaults.type,
                                ChatConfig.ChatConfigDefaults.chatUrl,
                                ChatConfig.ChatConfigDefaults.accountId,
                                ChatConfig.ChatConfigDefaults.widgetId,
                                ChatConfig.ChatConfigDefaults.channelId,
                                ChatConfig.ChatConfigDefaults.appId,
                                ChatConfig.ChatConfigDefaults.apiKey
                            )
                        )


                        // Starts chat with this activity as both the context and the host
                        // activity.
                        amsChatView.initChat(this, this)
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // updateCartBadge recomputes the total from the stored cart itself by summing quantities,
        // so the badge shows item quantities rather than the number of distinct products.
        updateCartBadge(ApiData.getCartProducts(applicationContext).size.toString())
        // The floating chat button needs showFloatingChatIcon equal to 1. It is made visible here
        // even if no module turns out to be active, and its click handler is set in either case.
        if (defaultData?.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showFloatingChatIcon == 1) {
            val customerSupportModule =
                defaultData?.theme?.subscription_add_ons?.customer_support_modules

            mBinding.imgChatFloat.visibility = View.VISIBLE
            // Active means any module with module_status 1. Unlike the chat tab check in
            // createFragment, the add-on's own status is not consulted here.
            val isCustomerModuleEnabled = customerSupportModule?.data?.any { it.module_status == 1 } ?: false
            if (isCustomerModuleEnabled) {
                val item: ItemState?
                item = ItemState()
                // Kept in floatingChatValue so the same state stays reachable after setChatValue.
                floatingChatValue = item

                // Built like the flaticon base URL in onCreate, with the configured icon file name
                // appended. Any null part appears as the text "null" inside the string.
                item.title =
                    "${defaultData?.aws_url}/${defaultData?.user_id}/${defaultData?.app_id}/${defaultData?.aws_directory?.icons?.flaticon}/${customerSupportModule?.chatSetting?.floatingChatIconName}"

                // The ItemState fields carry the icon URL in title, the background colour data in
                // color, the first icon colour in icon, and, in enabled, whether the icon type is
                // "black".
                item.color = AppConfigHolder.parseColorData(customerSupportModule?.chatSetting?.floatingChatIconBgColorObject?.app_data)


                // Get icon color
                val iconColor =
                    AppConfigHolder.parseColorData(customerSupportModule?.chatSetting?.floatingChatIconColorObject?.app_data)
                val iconColorList = iconColor?.colors
                // When the icon colour data is missing or has no entries, icon keeps the ItemState
                // default.
                if (iconColorList != null && iconColorList.isNotEmpty()) {
                    item.icon = iconColorList[0]
                }
                item.enabled = if (customerSupportModule?.chatSetting?.floatingChatIconType == "black") {
                    true
                } else {
                    false
                }

                // Passing VISIBLE rechecks the module and icon settings and also shows
                // viewChatFloat next to the button.
                updateChatFloatVisibility(View.VISIBLE)
                mBinding.imgChatFloat.setChatValue(item)
            }
            mBinding.imgChatFloat.setOnClickListener(ViewCartClickListener(this, 4))
        }
    }

    override fun onResume() {
        super.onResume()
        // Insets are reapplied on every resume, since the window flags may have been changed while
        // the activity was in the background.
        applyWindowInsets()
        // The locally kept billing and shipping data are removed from preferences each time this
        // screen returns to the foreground. apply() writes them asynchronously.
        getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE).edit().remove("local_billing_data").apply()
        getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE).edit().remove("local_shipping_data").apply()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only two request codes are handled. Results for ALL_PERMISSION_CODE, which the chat
        // branch requests, fall through with no action here.
        when (requestCode) {
            GEO_LOCATION -> {
                AppUtils.error(javaClass.name, "Geo Location $GEO_LOCATION")
                try {
                    // Forwarded only when the visible tab is a WebViewFragment. Otherwise the
                    // geolocation result is just logged.
                    if (currentFragment != null && currentFragment is WebViewFragment) {
                        val f = currentFragment as WebViewFragment
                        f.onGeoPermissionResult(requestCode, permissions, grantResults)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            CHAT_FLOAT_REQUEST_CODE -> {
                val requiredPermissions = ArrayList<String>()
                // Each flag below is true only when its server setting equals 1. A missing
                // android_permissions section leaves them all false, so only notification
                // permission can be requested.
                val permissionSettings = defaultData?.theme?.app_settings?.android_permissions

                // Data from Server
                val camera = permissionSettings?.is_enable_camera_permission() == 1
                val contacts = permissionSettings?.is_enable_contacts_permission() == 1
                val microphone = permissionSettings?.is_enable_microphone_permission() == 1
                val foregroundLocation = permissionSettings?.is_enable_foreground_location_permission() == 1
                val backgroundLocation = permissionSettings?.is_enable_background_location_permission() == 1
                val enablePhotos = permissionSettings?.is_enable_photos_permission() == 1
                val enableVideos = permissionSettings?.is_enable_videos_permission() == 1

                // --- Notification Permission (Android 13+) ---
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    // Notification permission is added only on API 33 and above, as in onCreate.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        requiredPermissions.add(Manifest.permission.POST_NOTIFICATIONS)
                    }
                }

                // --- Camera & Storage Group ---
                if (camera) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requiredPermissions.add(Manifest.permission.CAMERA)
                    }
                    // When storage read is missing, images read is also added on API 33 and above.
                    // One camera setting can therefore add up to four entries.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requiredPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            requiredPermissions.add(Manifest.permission.READ_MEDIA_IMAGES)
                        }
                    }
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }

                // --- Photos Only ---
                if (enablePhotos) {
                    // Photos and videos add their media permission on API 33 and above, and the
                    // two storage permissions below that level. Entries already added by the
                    // camera step are added again, and the list keeps duplicates.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            requiredPermissions.add(Manifest.permission.READ_MEDIA_IMAGES)
                        } else {
                            requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            requiredPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                        }
                    }
                }

                // --- Videos Only ---
                if (enableVideos) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            requiredPermissions.add(Manifest.permission.READ_MEDIA_VIDEO)
                        } else {
                            requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            requiredPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                        }
                    }
                }

                // --- Microphone ---
                if (microphone) {
                    // Recording audio also adds READ_MEDIA_AUDIO on API 33 and above.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        requiredPermissions.add(Manifest.permission.RECORD_AUDIO)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            requiredPermissions.add(Manifest.permission.READ_MEDIA_AUDIO)
                        }
                    }
                }

                // --- Contacts ---
                if (contacts) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        requiredPermissions.add(Manifest.permission.READ_CONTACTS)
                    }
                }

                // --- Location ---
                if (foregroundLocation) {
                    // Foreground location asks for coarse and fine together whenever coarse is
                    // missing, even if fine was granted.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        requiredPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                        requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
                    }
                }

                if (backgroundLocation) {
                    // Background location itself is requested only on API 29 and above, but coarse
                    // and fine are added on any version whenever background is missing.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            requiredPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        }
                        requiredPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                        requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
                    }
                }

                // Request the pending list
                val permissionArray = requiredPermissions.toTypedArray()
                // The follow-up request goes out only with a non-empty list, under
                // ALL_PERMISSION_CODE. Example: camera on, nothing granted, API 33:
                // POST_NOTIFICATIONS, CAMERA, READ_EXTERNAL_STORAGE, READ_MEDIA_IMAGES,
                // WRITE_EXTERNAL_STORAGE.
                if (ContextCompat.checkSelfPermission(
                        this, ""
                    ) != PackageManager.PERMISSION_GRANTED && permissionArray.isNotEmpty()
                ) {
                    ActivityCompat.requestPermissions(
                        this, permissionArray, ALL_PERMISSION_CODE
                    )
                }

                if (grantResults.isNotEmpty()) {
                    val grantPermission = grantResults[0]
                }
            }
        }
    }

    /**
     * Acts on every WebViewFragment in fragments whose amsWebView exists. It clears the browser
     * cache, removes all cookies through the platform CookieManager (which affects every web view
     * in the app), then reloads the current URL if there is one. Overflow fragments are not
     * visited.
     */
    fun clearWebCaches() {
        fragments.forEach { fragment ->
            if (fragment is WebViewFragment) {
                fragment.amsWebView?.let {
                    it.browser.clearCache(true)
                    CookieManager.getInstance().removeAllCookies {}
                    it.browser.url?.let { url -> it.loadPage(url) }
                }
            }
        }
    }
    /**
     * Removes the given fragment from the view container; onLeftButtonClick uses it for the back
     * button. Failures are logged and ignored, so a fragment that is not in the container leaves
     * the screen unchanged.
     */
    fun notifyFragmentChange(fragment: Fragment) {
        try {

            val ams = mBinding.amsViewFragment
            ams.removeFragment(fragment)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Ensures an ApiData instance exists, sums the quantity of every stored cart product, and
     * writes the total to the badge view found in the bottom bar at badgeIdBase + 600. Example:
     * quantities 2 and 3 show "5", while a total of 0 sets "0" and hides the badge. If no such
     * view exists, nothing changes.
     */
    fun updateCartBadge(count: String) {
        if (ApiData.getInstance() == null) {
            ApiData.instance = ApiData()
        }

        var productCount = 0
        // map is used only to add into productCount. Each quantity must convert with toInt(), and
        // this loop sits outside the try blocks below.
        ApiData.getCartProducts(this).map {
            productCount += it.quantity.toInt()
        }

        // Cart badge views sit at the bottom bar item id plus 600
        if (productCount == 0) {
            val bottomBar = mBinding.amsBottomBar
            try {
                val badge = bottomBar.findViewById<TextView>(badgeIdBase + 600)
                if (badge != null) {
                    badge.text = "0"
                    badge.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            val countText = productCount.toString()
            val bottomBar = mBinding.amsBottomBar
            try {
                val badge = bottomBar.findViewById<TextView>(badgeIdBase + 600)
                if (badge != null) {
                    badge.text = countText
                    badge.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Works out a language prefix and applies it to this activity's resources. With no saved
     * language name, the locale argument is matched against the available languages. Otherwise the
     * saved name is looked up. The chosen language name is stored under "language" and the applied
     * prefix under "local" in the shared preferences.
     */
    fun applyLanguage(locale: String) {
        var mLocale = locale
        var languages = ShopUtils.buildLanguageList()
        val selectedLanguageName =
            getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getString(
                "selected_language_name",
                ""
            ).toString()
        // An empty code or "0" means no choice, so the app default language is used, cut at the
        // first underscore. Example: "fr_FR" gives "fr". A null default language becomes the text
        // "null" and then matches nothing.
        if (mLocale.isNullOrEmpty() || locale == "0") {
            mLocale = defaultData?.language.toString().split("_").first()

        }
        var selectedLocal = ""
        if (selectedLanguageName.isNullOrEmpty()) {

            var matchedLanguages = ArrayList<CustomerLanguageModel>()

            // Compares only the part before the first underscore of systemCode and code, ignoring
            // case. Example: "en_GB" and "en_US" both match "en", and the first match in list
            // order wins.
            languages.forEach {
                var neededLocal =
                    it.systemCode.split("_").first()
                val neededUrlCode =
                    it.code.split("_").first()
                if (neededLocal.equals(mLocale, true) || neededUrlCode.equals(
                        mLocale,
                        true
                    )
                ) {
                    matchedLanguages.add(it)
                }
            }
            if (matchedLanguages.isNotEmpty()) {
                selectedLocal = matchedLanguages.first().systemCode
                // The matched systemCode is cut at an underscore or, failing that, a hyphen.
                // Example: "pt-BR" gives "pt", and "de" stays "de".
                if (selectedLocal.contains("_")) {
                    selectedLocal = selectedLocal.split("_").first()

                } else if (selectedLocal.contains("-")) {
                    selectedLocal = selectedLocal.split("-").first()
                }
                getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit(){
                    putString("language", matchedLanguages.first().name)

                }
            } else {
                // With no match, English is stored as the language name and "en" is applied.
                getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit(){
                    putString("language", "English (UK)")
                }
                selectedLocal = "en"
            }
        } else {
            // Falls back to English if the saved name is not in the current language list.
            val selectedLanguage: CustomerLanguageModel? = languages.firstOrNull { data ->
                data.name == selectedLanguageName
            }
            selectedLocal = selectedLanguage?.systemCode ?: "en"
            if (selectedLocal.contains("_")) {
                selectedLocal = selectedLocal.split("_").first()

            } else if (selectedLocal.contains("-")) {
                selectedLocal = selectedLocal.split("-").first()
            }

            getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit(){
                putString("language", selectedLanguageName)
            }
        }
        // Written on every path, so "local" holds the prefix that is applied just below.
        getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit(){
            putString("local", selectedLocal)
        }
        val locale1 = Locale(selectedLocal)
        val res = resources
        val dm = res.displayMetrics
        val conf = res.configuration
        // Sets both the process default Locale and the resources configuration, including layout
        // direction, so a right-to-left language also mirrors layouts. updateConfiguration changes
        // this activity's Resources in place.
        Locale.setDefault(locale1)
        conf.setLayoutDirection(locale1)
        conf.setLocale(locale1)
        res.updateConfiguration(conf, dm)
    }

    /**
     * Lets content draw behind a transparent status bar and hands inset handling to
     * WindowInsetsListenerScreenShot on rootMain. It is called from onResume and on orientation
     * changes, and repeated calls just reapply the same flags and replace the listener.
     */
    fun applyWindowInsets(){

        // OR-ing keeps flags already set. The three added flags ask for a stable fullscreen layout
        // and a light status bar, which makes its icons dark.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = Color.TRANSPARENT
        // With decor fitting turned off, the root no longer gets system bar padding on its own;
        // the listener set below is what applies insets.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val rect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rect)

        ViewCompat.setOnApplyWindowInsetsListener(mBinding.rootMain, WindowInsetsListenerScreenShot())
    }



    /**
     * Example: a single tab hides the bar, while two or more show it. The more item counts toward
     * the size.
     */
    fun updateBottomBarVisibility() {

        if (bottomMenuList.size > 1) {
            mBinding.amsBottomBar.setBottomBarVisibility(View.VISIBLE)
        } else {
            mBinding.amsBottomBar.setBottomBarVisibility(View.GONE)
        }
    }


    override fun onConnectionReady() {
        runOnUiThread {
        }
    }
    override fun onNetworkReady() {

        if (bottomMenuSettings != null) {
            runOnUiThread {
                updateBottomBarVisibility()
            }
        }
    }



    override fun onBottomBarVisible(v: View) {
    }


    override fun onMenuItemSelected(item: BottomMenuItem, index: Int) {
        // Indexes past the end of menuFragments are ignored. Otherwise the stored fragment is
        // shown with refresh true.
        if (menuFragments.size > index)
            showFragment(menuFragments[index], true)
    }

    override fun onBottomBarLog(msg: String) {
        AppUtils.error("BottomBar", msg)
    }

    /**
     * Opens the account bottom sheet in its exit mode, chosen by the bottom_sheet_screen argument.
     * The dismiss callback is set just after show, which is still in time because show commits its
     * transaction asynchronously.
     */
    fun showExitSheet() {
        val meshBottomSheet = AccountSheetFragment()
        val bundle = Bundle()
        bundle.putString("bottom_sheet_screen", "exit")
        meshBottomSheet.arguments = bundle
        meshBottomSheet.show(supportFragmentManager, meshBottomSheet.tag)
        meshBottomSheet.dismissCallback = ExitSheetCallback(meshBottomSheet, this)
    }

    /**
     * Wrapper around the view container's showFragment that logs and swallows failures. It is used
     * for menu fragments and for the fallback HomeFragment, which need not be tabs.
     */
    fun showFragment(fragment: Fragment, refresh: Boolean) {
        try {
            mBinding.amsViewFragment.showFragment(fragment, refresh)
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppUtils.error(
            javaClass.name,
            "Inside Activuty Result home"
        )
        // Only logs, then defers to the base class, so results reach fragments only through the
        // framework's own routing.
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * The tapped view's id is treated as the tab position. A new tab is shown, and if it is a
     * ChatFragment its chat view is started and the floating button hidden. A repeat tap on the
     * current tab resets it and reloads the page. currentIndex is updated only when nothing threw.
     */
    override fun onBottomBarClick(v: View) {
        try {
            // AMSChatViewImpl.a(context, activity) in the shipped build is initChat below
            updateChatFloatVisibility(View.VISIBLE)
            // The floating chat button is shown first on every tap, and only a chat tab hides it
            // again.
            if (currentIndex != v.id) {
                showFragmentAt(v.id)
                currentFragment = mBinding.amsViewFragment.getFragment(v.id)
                if (currentFragment != null) {
                    if (currentFragment is ChatFragment) {
                        val chatFragment = currentFragment as ChatFragment
                        // chatView must be non-null here, or the !! throws. The catch below then
                        // skips the rest, leaving currentIndex unchanged.
                        chatFragment.chatView!!.initChat(
                            chatFragment.requireContext(),
                            chatFragment.requireActivity()
                        )
                        updateChatFloatVisibility(View.GONE)
                    }
                }
            } else {
                showFragmentAt(v.id)
                // A repeat tap resets the tab and then reloads the current URL of a web view tab.
                // For a dashboard tab, this happens only when hasMainMenu is set, and it reloads
                // homeWebViewFragment's page instead.
                mBinding.amsViewFragment.resetTab(v.id)
                currentFragment = mBinding.amsViewFragment.getFragment(v.id)
                if (currentFragment != null) {
                    if (currentFragment is WebViewFragment) {
                        (currentFragment as WebViewFragment).amsWebView?.let { q ->
                            q.browser.url?.let { q.loadPage(it) }
                        }
                    } else if (currentFragment is DashboardFragment && hasMainMenu) {
                        // homeWebViewFragment is lateinit, so reading it before assignment throws,
                        // and the catch below swallows that.
                        homeWebViewFragment.amsWebView?.let { q ->
                            q.browser.url?.let { q.loadPage(it) }
                        }
                    }
                }
            }
            currentIndex = v.id
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only portrait and landscape reapply the window insets. Any other orientation value
        // leaves them as they are.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            applyWindowInsets()
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyWindowInsets()

        }
    }

    // Builds the bottom navigation bar from the app's default data: menu items, icons, colours and grid settings.
    fun setupBottomMenu(data: DefaultData) {
        // First pass: copies each item with status 1 into bottomMenuItems by item_position. The
        // second pass iterates that map, not the server list, so its order and deduplication
        // decide the tabs.
        val bottomMenuItemList = data.theme?.app_settings?.app_bottom_menu?.bottom_menu_items
        val bottomMenuStyle = data.theme?.app_settings?.app_bottom_menu?.bottom_menu_style
        if (bottomMenuItemList!=null && bottomMenuItemList.isNotEmpty()){
            bottomMenuItemList.forEach {
                if(it.status==1) {
                    bottomMenuItems[it.item_position] = it
                    try {
                        if (it.item_icon_flaticon_color?.isEmpty() == true)
                            isFirstLaunch = false
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }

        // fragIndex is the adapter position for the next tab fragment, and cnt counts the enabled
        // items processed. They differ once the more item is inserted. Example with seven items:
        // items 0 to 3 go to positions 0 to 3, the more fragment to 4, and items 4 to 6 become
        // overflow fragments.
        var fragIndex = 0
        var cnt = 0
        bottomMenuItems.forEach {
            val key = it.key
            val item = it.value
            var items = item
            if(items.status==1){
                val bottomMenuItem = BottomMenuItem().apply {
                    this.isFirstLaunch = this@HomeActivity.isFirstLaunch
                    // The icon URL depends on item_icon_type. bold, light and regular use only
                    // aws_url and their directory. flaticon adds the user and app ids. Any other
                    // type uses a fixed "icons" folder under the ids. Example: type "light",
                    // directory L and icon "a.png" give "aws_url/L/a.png".
                    when (items.item_icon_type) {
                        "bold" -> {
                            this.icon =  data.aws_url + "/" +
                                    data.aws_directory?.icons?.bold + "/" +
                                    items.item_icon.toString()
                        }
                        "light" -> {
                            this.icon =  data.aws_url + "/" +
                                    data.aws_directory?.icons?.light + "/" +
                                    items.item_icon.toString()
                        }
                        "regular" -> {
                            this.icon =  data.aws_url + "/" +
                                    data.aws_directory?.icons?.regular + "/" +
                                    items.item_icon.toString()
                        }
                        "flaticon" -> {
                            this.icon =  data.aws_url + "/" +
                                    data.user_id + "/" +
                                    data.app_id + "/" +
                                    data.aws_directory?.icons?.flaticon + "/" +
                                    items.item_icon.toString()
                        }
                        else -> {
                            this.icon = data.aws_url + "/" +
                                    data.user_id + "/" +
                                    data.app_id + "/" +
                                    "icons" + "/" +
                                    items.item_icon.toString()
                        }
                    }
                    // The cart item's position among enabled items becomes the badge id base used
                    // by updateCartBadge.
                    if (items.item_type == "cart") {
                        this.isCart = true
                        badgeIdBase  = cnt
                    }
                    this.title = items.item_name
                    this.isDefault = items.is_default()
                }

                // With more than 5 items, at most 4 fragments are shown and the 5th slot holds the "more" item
                if(bottomMenuItems.size  <= 5){
                    // A null fragment means the item gets no bar entry and no adapter slot.
                    // fragIndex still advances below.
                    val fragment = createFragment(true, items)
                    if (fragment != null) {
                        bottomMenuList.add(bottomMenuItem)
                        this.bottomBarAdapter.addFragment(fragment, fragIndex)
                        fragments.add(fragment)
                    }
                    // The default flag is read from the server list at index key, where key is the
                    // item's item_position.
                    if(bottomMenuItemList != null && bottomMenuItemList[key].is_default()==1 )
                        defaultTabIndex = fragIndex
                    fragIndex++
                }
                else {
                    if (cnt < 4) {
                        val fragment = createFragment(true, items)
                        if (fragment != null) {
                            bottomMenuList.add(bottomMenuItem)
                            this.bottomBarAdapter.addFragment(fragment, fragIndex)
                            fragments.add(fragment)
                        }
                        if(bottomMenuItemList != null && bottomMenuItemList[key].is_default()==1 )
                            defaultTabIndex = fragIndex
                        // After the fourth tab, the bar's own more fragment takes the next
                        // position. fragIndex is advanced once before adding it and once more
                        // below. Example: fourth item at 3, more fragment at 4, and fragIndex ends
                        // at 5.
                        if(cnt == 3 && bottomMenuItems.size > 5) {
                            val fragment = mBinding.amsBottomBar.getMoreFragment()
                            if (fragment != null) {
                                val moreBottomMenuItem = BottomMenuItem().apply {
                                    this.isFirstLaunch = this@HomeActivity.isFirstLaunch

                                    // bottomMenuStyle must be present for menus of over five
                                    // items, as the !! here requires. The more item's icon is a
                                    // full flaticon URL built like the one in onCreate.
                                    if (bottomMenuStyle!!.bottom_menu_icon_for_menu != null) {
                                        this.icon = data.aws_url + "/" +
                                                data.user_id + "/" +
                                                data.app_id + "/" +
                                                data.aws_directory?.icons?.flaticon + "/" +
                                                bottomMenuStyle.bottom_menu_icon_for_menu.toString()
                                    }
                                    if (bottomMenuStyle.bottom_menu_text_for_menu != null) {
                                        this.title = bottomMenuStyle.bottom_menu_text_for_menu.toString()
                                    }
                                }
                                fragIndex++
                                bottomMenuList.add(moreBottomMenuItem)
                                this.bottomBarAdapter.addFragment(fragment, fragIndex)
                            }
                        }

                        fragIndex++
                    }
                     else {

                        // Overflow items get a fromBottom false fragment kept outside the adapter.
                        // Only a default one also gets a fromBottom true copy at the current
                        // fragIndex, so the screen can open on it as a tab.
                        val fragment = createFragment(false, items)
                        if(fragment != null) {
                            bottomMenuList.add(bottomMenuItem)
                            overflowFragments.add(fragment)
                            if(items.is_default() == 1)  {
                                val fragment = createFragment(true, items)
                                if(fragment != null) {
                                    defaultTabIndex = fragIndex
                                    this.bottomBarAdapter.addFragment(fragment, fragIndex)
                                }
                            }
                        }
                     }
                }
                cnt++
            }
        }

        // The adapter is attached only after all tabs are added. The default or first tab is then
        // shown before the bar itself is configured.
        mBinding.amsViewFragment.setViewAdapter(bottomBarAdapter)
        // If no item was marked default, defaultTabIndex is still null and the first tab is shown.
        showFragmentAt(defaultTabIndex ?: 0)

        // Get Color Data
        var disabledColor : String? = null
        var highlightColor : String? = null
        var selectedColor : String? = null
        var selectedIconTextColorObject : String? = null
        var selectedIconTextColorObjectOpacity : Float? = null

        var background: ChatColorConfig? = null
        var bottomMenuTextColor : String? = null
        var bottomMenuTextColorOpacity : Float? = null
        // Colours come from AppConfigHolder. If any getter throws, the values not yet read stay
        // null and are passed on as null colours.
        try {
            selectedIconTextColorObject = AppConfigHolder.primaryColor()
            disabledColor = AppConfigHolder.activeColor()
            highlightColor = AppConfigHolder.disabledColor()
            selectedColor = AppConfigHolder.highlightColor()

            bottomMenuTextColor = AppConfigHolder.textColorItem()
            bottomMenuTextColorOpacity = AppConfigHolder.textOpacity()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Text and icons are shown only when their style flag equals 1, so a missing style hides
        // both.
        val showText = if (data.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_show_text == 1) true else false
        val showIcon = if (data.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_show_icon == 1) true else false
        val chatColorDisabled =  ChatColorItem()
       chatColorDisabled.color = disabledColor
        val chatColorHighlight =  ChatColorItem()
        chatColorHighlight.color = highlightColor
        val chatColorSelected =  ChatColorItem()
         chatColorSelected.color = selectedColor
        val chatColorSelectedIconTextColorObject =  ChatColorItem()
        chatColorSelectedIconTextColorObject.color = selectedIconTextColorObject
        val chatColorBottomMenuTextColor =  ChatColorItem()
        chatColorBottomMenuTextColor.color = bottomMenuTextColor
        chatColorBottomMenuTextColor.alpha = bottomMenuTextColorOpacity
                // Build BottomMenuConfig
        BottomMenuConfig.BottomMenuStore.menuItems = bottomMenuList
        // The settings are written to the shared BottomMenuStore and read back with !!. Every
        // colour item set just above is non-null there, and the final BottomMenuConfig is built
        // from those stored values.
        BottomMenuConfig.BottomMenuStore.activeColor = chatColorDisabled
        BottomMenuConfig.BottomMenuStore.primaryColor = chatColorSelectedIconTextColorObject
        BottomMenuConfig.BottomMenuStore.highlightColor = chatColorSelected
        BottomMenuConfig.BottomMenuStore.disabledColor = chatColorHighlight
        BottomMenuConfig.BottomMenuStore.textColor = chatColorBottomMenuTextColor
        BottomMenuConfig.BottomMenuStore.showText = showText
        BottomMenuConfig.BottomMenuStore.showIcon = showIcon
        // Get original data
        val menuItems = BottomMenuConfig.BottomMenuStore.menuItems!!
        val activeColor = BottomMenuConfig.BottomMenuStore.activeColor!!
        val primaryColor = BottomMenuConfig.BottomMenuStore.primaryColor!!
        val storedHighlightColor = BottomMenuConfig.BottomMenuStore.highlightColor!!
        val storedDisabledColor = BottomMenuConfig.BottomMenuStore.disabledColor!!
        val textColor = BottomMenuConfig.BottomMenuStore.textColor!!
        val storedShowText = BottomMenuConfig.BottomMenuStore.showText
        val storedShowIcon = BottomMenuConfig.BottomMenuStore.showIcon

// Create final builder
        val finalConfig = BottomMenuConfig(
            menuItems,
            activeColor,
            primaryColor,
            storedHighlightColor,
            storedDisabledColor,
            textColor,
            storedShowText,
            storedShowIcon
        )

        // Grid configuration
        val showGrid = bottomMenuStyle!!.bottom_menu_show_grid_view == 1
       // The grid settings style the more page. Each colour object's app_data goes through
       // AppConfigHolder.toColorConfig. The !! on the line above means this part needs
       // bottom_menu_style even when the menu has five items or fewer.
       val bottomMenuGridViewIconTextColor = bottomMenuStyle.bottom_menu_grid_view_icon_text_color_object
        val  selectedBottomMenuGridViewIconTextColor
        = AppConfigHolder.toColorConfig(bottomMenuGridViewIconTextColor?.app_data)
       val bottomMenuGridViewIconColor = bottomMenuStyle.bottom_menu_grid_view_icon_color_object
        val  selectedBottomMenuGridViewIconColor
        = AppConfigHolder.toColorConfig(bottomMenuGridViewIconColor?.app_data)
       val  bottomMenuGridViewTileBackgroundColor = bottomMenuStyle.bottom_menu_grid_view_tile_background_color_object
        val  selectedBottomMenuGridViewTileBackgroundColor
        = AppConfigHolder.toColorConfig(bottomMenuGridViewTileBackgroundColor?.app_data)
        val bottomMenuGridViewTileBorderColor = bottomMenuStyle.bottom_menu_grid_view_tile_border_color_object
        val  selectedBottomMenuGridViewTileBorderColor
        = AppConfigHolder.toColorConfig(bottomMenuGridViewTileBorderColor?.app_data)
        val  bottomMenuGridViewBackgroundColor = bottomMenuStyle.bottom_menu_grid_view_bg_color_object
        val selectedBottomMenuGridViewBackgroundColor
                =  AppConfigHolder.toColorConfig(bottomMenuGridViewBackgroundColor?.app_data)

        // The page background defaults to the fixed colour and opacity given here unless the style
        // supplies its own.
        var selectedBottomMenuPageBackgroundColor
                =  AppConfigHolder.defaultColorConfig(
            "#EEEEEE","1"
        )
        if(bottomMenuStyle.bottom_menu_grid_page_bg_color_object != null)
             selectedBottomMenuPageBackgroundColor =
                     AppConfigHolder.toColorConfig( bottomMenuStyle.bottom_menu_grid_page_bg_color_object.app_data)

        val showGridIcon = bottomMenuStyle.bottom_menu_grid_view_show_icon == 1
        val showGridIconText = bottomMenuStyle.bottom_menu_grid_view_show_text == 1
        // The column count defaults to 2 when unset.
        val  column  = bottomMenuStyle.bottom_menu_grid_view_column ?: 2
        // Tile shape code: 2 for "reactangular", 3 for "square", 1 otherwise
        val  finalGridTileShape :Int =
            if (bottomMenuStyle.bottom_menu_grid_view_tile_shape != null) {
                when (bottomMenuStyle.bottom_menu_grid_view_tile_shape) {
                    "circle" -> 1
                    "reactangular" -> 2
                    "square" -> 3
                    else -> 1
                }
            } else {
                1
            }

        // Selected-state colours stay null unless their app_data exists. The exception is the
        // selected tile background, which starts as an empty ChatColorConfig.
        var selectedBottomMenuGridViewSelectedIconTextColor : ChatColorConfig? = null

        if(bottomMenuStyle.bottom_menu_grid_view_selected_icon_text_color_object?.app_data != null)
            selectedBottomMenuGridViewSelectedIconTextColor =
                    AppConfigHolder.toSelectedColorConfig(
                bottomMenuStyle.bottom_menu_grid_view_selected_icon_text_color_object.app_data)


        var selectedBottomMenuGridViewSelectedIconColor : ChatColorConfig? = null

        if(bottomMenuStyle.bottom_menu_grid_view_selected_icon_color_object?.app_data!= null)
            selectedBottomMenuGridViewSelectedIconColor =
                    AppConfigHolder.toSelectedColorConfig(
                bottomMenuStyle.bottom_menu_grid_view_selected_icon_color_object.app_data)

        var selectedBottomMenuGridViewSelectedTileBackgroundColor : ChatColorConfig?
                = ChatColorConfig()

        if(bottomMenuStyle.bottom_menu_grid_view_selected_tile_background_color_object?.app_data!= null)
            selectedBottomMenuGridViewSelectedTileBackgroundColor =
                    AppConfigHolder.toSelectedColorConfig(
                bottomMenuStyle.bottom_menu_grid_view_selected_tile_background_color_object.app_data)

        var selectedBottomMenuGridViewSelectedTileBorderColor
                :ChatColorConfig?= null

        if(bottomMenuStyle.bottom_menu_grid_view_selected_tile_border_color_object?.app_data!= null)
            selectedBottomMenuGridViewSelectedTileBorderColor =
                    AppConfigHolder.toSelectedColorConfig(
                bottomMenuStyle.bottom_menu_grid_view_selected_tile_border_color_object.app_data
            )

        // This more item carries the raw icon name and title, unlike the one added to the bar,
        // whose icon is a full flaticon URL.
        val moreBottomMenuItem = BottomMenuItem()

        if (bottomMenuStyle.bottom_menu_icon_for_menu != null) {
            moreBottomMenuItem.icon = bottomMenuStyle.bottom_menu_icon_for_menu.toString()
        }
        if (bottomMenuStyle.bottom_menu_text_for_menu != null) {
            moreBottomMenuItem.title = bottomMenuStyle.bottom_menu_text_for_menu.toString()
        }


        // Config
        val moreMenuConfig : BottomMenuConfig
        // Any failure while building the grid config returns from setupBottomMenu before the bar
        // gets its event listener, configs and build call.
        try {
            // Each grid colour takes the first entry of its colour list, if there is one
            var gridTextColor = ChatColorItem()
            var gridIconColor = ChatColorItem()
            // Each colour list contributes its first entry, and an empty or missing list leaves a
            // blank ChatColorItem. The selected variants also check for a null config first.
            if ((selectedBottomMenuGridViewIconTextColor.colors?.size ?: 0) > 0) {
                gridTextColor = selectedBottomMenuGridViewIconTextColor.colors!![0]
            }
            if ((selectedBottomMenuGridViewIconColor.colors?.size ?: 0) > 0) {
                gridIconColor = selectedBottomMenuGridViewIconColor.colors!![0]
            }
            var gridTileBorderColor = ChatColorItem()
            if ((selectedBottomMenuGridViewTileBorderColor.colors?.size ?: 0) > 0) {
                gridTileBorderColor = selectedBottomMenuGridViewTileBorderColor.colors!![0]
            }
            var selectedIconTextColor = ChatColorItem()
            var selectedIconColor = ChatColorItem()
            if (selectedBottomMenuGridViewSelectedIconTextColor?.colors != null) {
                if ((selectedBottomMenuGridViewSelectedIconTextColor.colors?.size ?: 0) > 0) {
                    selectedIconTextColor = selectedBottomMenuGridViewSelectedIconTextColor.colors!![0]
                }
            }
            if (selectedBottomMenuGridViewSelectedIconColor?.colors != null) {
                if ((selectedBottomMenuGridViewSelectedIconColor.colors?.size ?: 0) > 0) {
                    selectedIconColor = selectedBottomMenuGridViewSelectedIconColor.colors!![0]
                }
            }
            var selectedTileBorderColor = ChatColorItem()
            if (selectedBottomMenuGridViewSelectedTileBorderColor?.colors != null) {
                if ((selectedBottomMenuGridViewSelectedTileBorderColor.colors?.size ?: 0) > 0) {
                    selectedTileBorderColor = selectedBottomMenuGridViewSelectedTileBorderColor.colors!![0]
                }
            }

            BottomMenuConfig.GridViewConfig.background = selectedBottomMenuGridViewBackgroundColor
            BottomMenuConfig.GridViewConfig.pageBackground = selectedBottomMenuPageBackgroundColor
            BottomMenuConfig.GridViewConfig.textColor = gridTextColor
            BottomMenuConfig.GridViewConfig.iconColor = gridIconColor
            BottomMenuConfig.GridViewConfig.tileBackground =
                selectedBottomMenuGridViewTileBackgroundColor
            BottomMenuConfig.GridViewConfig.tileBorder = gridTileBorderColor
            BottomMenuConfig.GridViewConfig.showGrid = showGrid
            BottomMenuConfig.GridViewConfig.showIcon = showGridIcon
            BottomMenuConfig.GridViewConfig.showText = showGridIconText
            BottomMenuConfig.GridViewConfig.column = column
            BottomMenuConfig.GridViewConfig.tileShape = finalGridTileShape
            BottomMenuConfig.GridViewConfig.moreMenuItem = moreBottomMenuItem
            BottomMenuConfig.GridViewConfig.selectedIconColor = selectedIconColor
            BottomMenuConfig.GridViewConfig.selectedTextColor = selectedIconTextColor
            BottomMenuConfig.GridViewConfig.selectedTileBackground = selectedBottomMenuGridViewSelectedTileBackgroundColor
            BottomMenuConfig.GridViewConfig.selectedTileBorder = selectedTileBorderColor
            moreMenuConfig = BottomMenuConfig.GridViewConfig.build()

            // Read inside this try, so a failure here also stops the bar setup.
            background = AppConfigHolder.backgroundColor()
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        // Apply to view
        try {
            // Registers this activity for bar events before the configs are set. The background is
            // applied only when one was read.
            val view = mBinding.amsBottomBar.apply {
                setBottomBarEvent(this@HomeActivity)
                setBottomMenuConfig(finalConfig)
                if (background != null) {
                    setBottomBackgroundColor(background)
                }
                setMoreBottomMenuConfig(moreMenuConfig)

                // Lays out the items and selects the default one.
                build()
            }

        } catch (ex: Exception) {
            try {
                ex.printStackTrace()
            } catch (ex2: Exception) {
                ex2.printStackTrace()
            }
        }
    }

    // Builds the fragment for a bottom menu entry; returns null when the entry must not be shown.
    fun createFragment(fromBottom: Boolean, item: BottomMenuItems): Fragment? {
        // Starts as a plain Fragment, which is what comes back if a branch catches an exception
        // before assigning. All branches share one bundle holding fromBottom and postTitle. Keys
        // added inside the apply blocks go into that same bundle.
        var fragment = Fragment()
        val bundle = Bundle()
        bundle.putBoolean("fromBottom", fromBottom)
        bundle.putString("postTitle", item.item_name);
        // An empty selected id is treated as none, so the later checks only need isNullOrEmpty.
        var individualItemId = if (item.invidual_selected_item_id.isNotEmpty()) {
            item.invidual_selected_item_id;
        } else {
            null;
        }

        AppUtils.error(HomeActivity::class.java.name, "itemType = " + item.item_type + ", slug = " + item.slug + ", rest base = " + item.rest_base + ", individual_id = " + individualItemId + ", post type = " + item.post_type)

        when (item.item_type) {
            "home" -> {
                // Makes sure the ApiData singleton exists before dashboard data is read.
                if (ApiData.instance == null) ApiData.instance = ApiData()
                ApiData.instance!!
                val dashboardData = ApiData.getDashboardData(this)
                // Same web view test as the no-menu path in onCreate: only enabled sections count,
                // and only a lone web_view or a home_header plus web_view layout qualifies. Any
                // other shape gives a DashboardFragment.
                fragment = if (ViewUtils.hasItems(dashboardData)) {
                    val enabledItems =
                        dashboardData!!.filter { dashboard -> dashboard.enable == 1 }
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
                                    putBoolean("fromBottom", true)
                                    // Here both header flags follow isHeaderEnabled, which is true
                                    // when the dashboard setting is missing.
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
                    // The tab is shown when customer information is enabled, or else when
                    // menu_type is non-empty. With no theme or menu section, the entry is dropped
                    // by returning null. A null menu_type makes the !! throw, and the catch leaves
                    // the plain Fragment in place.
                    val showMenu = if (defaultData?.theme != null) {
                        if (defaultData!!.theme!!.app_settings?.menu != null) {
                            val hasMenuType =
                                defaultData!!.theme!!.app_settings?.menu?.menu_type?.let { it.isNotEmpty() }!!
                            if (defaultData?.theme?.app_settings?.customer_information?.enable_customer_information_bool == 1) true else hasMenuType
                        } else {
                            false
                        }
                    } else {
                        false
                    }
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
                // The search mode comes from slug: post and page have fixed flags, product depends
                // on service, and any other slug is a custom search by rest_base.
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
                        // With service equal to 4, products are searched as custom posts through
                        // rest_base instead of with the product search flag.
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
                // Taxonomy entries branch on slug (product_cat, category, or other) and then on
                // whether an item is selected. A selected item opens its posts or products, while
                // no selection opens a list of terms.
                if (item.slug == "product_cat") {
                    if (defaultData?.service == 4) {
                        if (!individualItemId.isNullOrEmpty()) {
                            fragment = PostListFragment().apply {
                                arguments = bundle.apply {
                                    putString("slug", item.slug)
                                    // Example: apiUrl P, post_type book, rest_base genre, id 12
                                    // and title T give "P/book?genre=12&taxonomy_title=T". A
                                    // missing custom-posts URL makes the !! throw.
                                    putString(
                                        "url",
                                        "${defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${item.post_type}?${item.rest_base}=$individualItemId&taxonomy_title=${item.item_title}"
                                    )
                                }
                            }
                        } else {
                            // With no selected term under service 4, a term list is shown. Its id
                            // key is put even though it holds null here.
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
                                    // The sort order comes from the stored settings through
                                    // ShopUtils: first is order_by and second is order.
                                    val settingsData = ApiData.getSettingsData(this@HomeActivity)
                                    val defaultSortOrder =
                                        ShopUtils.getDefaultSortOrder(settingsData)
                                    putString("order_by", defaultSortOrder.first)
                                    putString("order", defaultSortOrder.second)
                                    putString(
                                        "productListTitle",
                                        if (item.item_name != null) item.item_name else ""
                                    ) //Setting Product Category as title

                                    // Filters products by the selected category id and passes the
                                    // name as category_title, which is empty when the name is
                                    // null.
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
                            // With no selected category, the category browser opens on the
                            // all-categories URL ending in "?category=".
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
                    // Post categories: a selected id lists that category's posts, and no selection
                    // lists the terms through the standard API, so custom_api is false.
                    if (!individualItemId.isNullOrEmpty()) {
                        fragment = BlogPostsFragment().apply {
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
                        fragment = PageListFragment3().apply {
                            arguments = bundle.apply {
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
                        // A selected tag becomes a product list only for product_tag. Other
                        // taxonomies with a selected id become a custom-post list filtered by
                        // rest_base.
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
                                    // The product_tag URL sends an empty category parameter, the
                                    // selected tag id and the title.
                                    putString(
                                        "product_url",
                                        "${defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?category=&tag=$individualItemId&category_title=${if (item.item_name != null) item.item_name else ""}"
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
                        // Other taxonomies with no selected term list their terms through the
                        // custom API, passing rest_base, post_type, item_type and slug.
                        fragment = PageListFragment3().apply {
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
                // A selected page opens its detail by pageId; otherwise the page list opens.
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
                // A selected post opens its detail with fromPost set; otherwise the blog list
                // opens.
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
                    fragment = BlogPostsFragment().apply {
                        arguments = bundle
                    }
                }
            }

            "cart" -> {
                // Cart, orders, profile and settings take only the shared bundle with fromBottom
                // and postTitle.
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
                    // With no theme or no subscription add-ons, this branch leaves the plain
                    // Fragment.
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
                            if (!hasActiveModule)
                                return null
                            // The Bundle built here is replaced by the shared bundle at the end of
                            // the method, which still carries fromBottom true.
                            fragment = ChatFragment().apply {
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
                // Post categories use the standard API, so custom_api is false.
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
                        fragment = PageListFragment2()
                    } else {
                        // cms_settings' enable_web_view_interface_bool must be present, since the
                        // !! throws otherwise and this branch has no try. It is converted with
                        // toInt() before the boolean check.
                        val webViewEnabled =
                            defaultData?.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.let {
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
                    // No selected post lists all posts; a selected one opens a web view or detail,
                    // depending on the post web view setting, which must be present because of the
                    // !!.
                    if (individualItemId.isNullOrEmpty()) {
                        fragment = BlogPostsFragment().apply {
                            arguments = bundle.apply {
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
                    // Under service 4, products follow the custom-post path: either a list from
                    // the custom-posts URL by slug, or a web view for a selected item.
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
                        // With no selected product, all products are listed, with empty category
                        // parameters in the product URL.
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
                                    // The selected id must parse as an Int, because product detail
                                    // takes a numeric product_id.
                                    putInt("product_id", individualItemId.toInt())
                                }
                            }
                        }
                    }
                } else if (individualItemId.isNullOrEmpty()) {
                    // Other post types with no selected item list posts from the custom-posts URL
                    // under rest_base. Example: rest_base books gives "apiUrl/books".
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
                // Unknown item types fall back to a web view of web_view_url.
                fragment = WebViewFragment().apply {
                    arguments = bundle.apply {
                        putString("url", item.web_view_url)
                    }
                }
            }
        }
        // The shared bundle becomes the arguments of every returned fragment, replacing any
        // separate Bundle set in a branch.
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Shows the adapter fragment at position in one immediate transaction. It hides the primary
     * navigation fragment and the adapter's current one, then shows the target, adding it to
     * ams_home_container with the position as its tag on first use. With no fragment at that
     * position nothing is committed, and currentFragment is re-read either way.
     */
    fun showFragmentAt(position: Int) {
        AppUtils.error("ViewPager position ", position.toString())

        val viewFragment: AMSViewFragment = mBinding.amsViewFragment
        val adapter = viewFragment.bottomBarAdapter
        if (adapter != null) {
            val fragmentManager = adapter.fragmentManager
            val fragmentMap = adapter.fragments
            try {
                val target = fragmentMap[position]
                val primaryFragment = fragmentManager.primaryNavigationFragment
                val transaction = fragmentManager.beginTransaction()
                Log.i("Base Library", "Inside load fragment")
                if (target != null) {
                    // Hide what is on screen, then show the target, adding it under its position tag on first use
                    if (primaryFragment != null) {
                        transaction.hide(primaryFragment)
                    }
                    val previous = adapter.currentFragment
                    if (previous != null) {
                        try {
                            transaction.hide(previous)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // The tag check decides between show and add. Because tags are position
                    // strings, each position's fragment is added once and only shown afterwards.
                    if (fragmentManager.findFragmentByTag(position.toString()) != null) {
                        Log.i("Base Library", "Inside show fragment")
                        transaction.show(target)
                    } else {
                        Log.i("Base Library", "Inside create fragment")
                        val created = fragmentMap[position]
                        if (created != null) {
                            transaction.add(R.id.ams_home_container, created, position.toString())
                        }
                        transaction.show(target)
                    }
                    // isAdded is read before the commit, so the target becomes the primary
                    // navigation fragment only from its second showing on. On the first showing,
                    // hiding relies on the adapter's currentFragment instead.
                    if (target.isAdded) {
                        transaction.setPrimaryNavigationFragment(target)
                    }
                    transaction.setReorderingAllowed(true)
                    // Committed synchronously and allowing state loss, so the fragment is in place
                    // before currentFragment is read below, and the call does not fail after
                    // onSaveInstanceState.
                    transaction.commitNowAllowingStateLoss()
                    adapter.currentFragment = target
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Set even when the transaction threw, as long as the adapter exists.
            viewFragment.currentPosition = position
        }

        currentFragment = mBinding.amsViewFragment.getFragment(position)
    }

    /**
     * Switches tabs from code, as onLeftButtonClick does: it updates the container position, shows
     * the fragment and marks the bar item selected. Unlike onBottomBarClick, it leaves
     * currentIndex alone.
     */
    fun selectTab(i: Int) {
        mBinding.amsViewFragment.currentPosition = i
        showFragmentAt(i)
        mBinding.amsBottomBar.selectItem(i)
    }

    /**
     * Builds a fragment for a side-menu entry. Custom menus switch on item_type much like
     * createFragment, but the fragments are created bare and every option goes into one bundle
     * with fromBottom false. Other menus pick a screen from object, item_type and objectId. menu
     * must not be null, since item_name is read with !!.
     */
    fun createFragmentForMenu(menu: CustomProMenus?): Fragment? {
        var fragment = Fragment()
        val bundle = Bundle()
        bundle.putBoolean("fromBottom", false)
        bundle.putString("postTitle", menu!!.item_name)
        val slugId = menu.individual_selected_item_id
        var individualSelectedItemId: String? = null
        // An empty selected id counts as none, which the later null-or-empty checks rely on.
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
                    // Same rule as the bottom menu: customer information enabled or a non-empty
                    // menu_type. A null menu_type throws at the !!, and the catch keeps the plain
                    // Fragment.
                    if (defaultData != null && defaultData!!.theme != null) {
                        if (defaultData!!.theme!!.app_settings?.menu != null) {
                            val hasMenuType =
                                defaultData!!.theme!!.app_settings?.menu?.menu_type?.isNotEmpty()!!
                            showMainMenu =
                                defaultData?.theme?.app_settings?.customer_information?.enable_customer_information_bool == 1 || hasMenuType
                        }
                    }
                    if (!showMainMenu) return null
                    fragment = HomeFragment()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                "home" -> fragment = DashboardFragment()
                "post_type" -> {
                    if (menu.slug == "page") {
                        if (individualSelectedItemId == null || individualSelectedItemId
                                .isEmpty()
                        ) fragment = PageListFragment2() else {
                            // A missing cms web view setting makes the !! throw out of this
                            // method, since this branch is outside any try.
                            val enableWebViewInterfaceBool =
                                defaultData?.theme?.app_settings
                                    ?.cms_settings
                                    ?.enable_web_view_interface_bool?.let { ViewUtils.isEnabled(it.toInt()) }!!
                            if (enableWebViewInterfaceBool == true) {
                                fragment = WebViewFragment()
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
                        if (individualSelectedItemId == null || individualSelectedItemId
                                .isEmpty()
                        ) {
                            fragment = BlogPostsFragment()
                            bundle.putBoolean("allPost", true)
                        } else {
                            val enableWebViewInterfaceBool =
                                defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let { ViewUtils.isEnabled(it) }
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
                        // With service equal to 4, products are custom posts: the list comes from
                        // the custom-posts URL plus slug, and a selected item opens a web view
                        // with its REST id.
                        if (defaultData?.service == 4) {
                            if (individualSelectedItemId == null || individualSelectedItemId
                                    .isEmpty()
                            ) {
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
                                val enableWebViewInterfaceBool =
                                    defaultData?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.let { ViewUtils.isEnabled(it) }
                                if (enableWebViewInterfaceBool == true) {
                                    fragment = WebViewFragment()
                                    bundle.putString("url", menu.web_view_url)
                                } else {
                                    fragment = ProductDetailFragment()
                                    // The selected id must parse as an Int for product detail.
                                    bundle.putInt(
                                        "product_id",
                                        individualSelectedItemId!!.toInt()
                                    )
                                }
                            }
                        }
                    } else {
                        // Other post types with no selection list posts from the custom-posts URL
                        // plus rest_base. A selected one opens a web view when the post setting is
                        // on, or otherwise an attachment web view or a custom-API detail.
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
                                defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let { ViewUtils.isEnabled(it) }
                            if (enableWebViewInterfaceBool == true) {
                                fragment = WebViewFragment()
                                bundle.putString("url", menu.web_view_url)
                            } else {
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
                            // product_cat under service 4 lists terms when nothing is selected, or
                            // opens a custom-post list filtered by the selected term, with the
                            // title appended as taxonomy_title.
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
                                    // Outside service 4, no selection opens the category browser,
                                    // and a selected category opens a product list filtered by it.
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
                            if (individualSelectedItemId == null || individualSelectedItemId
                                    .isEmpty()
                            ) {
                                fragment = PageListFragment3()
                                bundle.putBoolean("custom_api", false)
                                bundle.putString("post_type", menu.post_type)
                                bundle.putString("slug", menu.slug)
                            } else {
                                fragment = BlogPostsFragment()
                                bundle.putString("categories", individualSelectedItemId)
                                bundle.putString("category_title", menu.item_title)
                                // Unlike createFragment's selected-category branch, allPost is
                                // also set here.
                                bundle.putBoolean("allPost", true)
                            }
                        }
                        else -> {
                            // Other taxonomies: no selection lists terms through the custom API,
                            // product_tag lists products by tag, and anything else lists custom
                            // posts filtered by rest_base.
                            if (individualSelectedItemId == null || individualSelectedItemId
                                    .isEmpty()
                            ) {
                                fragment = PageListFragment3()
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
                                    defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?category=&tag=" + individualSelectedItemId + "&category_title="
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
                            val supportEnabled =
                                defaultData?.theme?.subscription_add_ons?.customer_support_modules?.status == 1
                            val customerSupportData = customerSupportModules?.data
                            // chat needs the support add-on and at least one enabled module
                            var moduleEnabled = false
                            // Chat needs the support add-on status 1 and at least one module with
                            // module_status 1; otherwise null is returned and the caller gets no
                            // fragment.
                            if (supportEnabled && customerSupportData != null && customerSupportData.size > 0) {
                                for (module in customerSupportData) {
                                    if (module!!.module_status == 1) {
                                        moduleEnabled = true
                                    }
                                }
                            }
                            if (!moduleEnabled) return null
                            fragment = ChatFragment()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                "settings" -> fragment = SettingsFragment()
                "search" -> {
                    // Search mode follows slug exactly as in createFragment: post, page, product
                    // (split on service) and custom for everything else, including a null slug.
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
                ) fragment = BlogPostsFragment() else {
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
                        // For unknown item types the object checks run in order: category, page,
                        // then type post_type, then post. Category, post_type and post all open
                        // posts the same way, by postId or as the full list.
                        if (individualSelectedItemId == null || individualSelectedItemId
                                .isEmpty()
                        ) {
                            fragment = BlogPostsFragment()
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
                            fragment = BlogPostsFragment()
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
                            fragment = BlogPostsFragment()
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
            // Non-custom menus: the first matching branch wins, tested in order product_cat,
            // product, category, page, item_type post_type, item_type taxonomy, post, then a
            // non-empty web_view_url. With none matching, the plain Fragment is returned with just
            // the base bundle.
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
                    // The title prefers item_title and falls back to item_name when item_title is
                    // empty.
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
                    // An empty objectId gives product id 0; otherwise it must parse as an Int.
                    val productId = if (menu.objectId.isEmpty()) 0 else menu.objectId.toInt()
                    val enableWebViewInterfaceBool =
                        defaultData?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool
                    // A missing product web view setting opens the native detail screen, the same
                    // as a disabled one.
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
                        fragment = BlogPostsFragment()
                        bundle.putBoolean("allPost", true)
                    } else {
                        fragment = PostDetailFragment()
                        bundle.putString("postId", menu.objectId)
                        bundle.putBoolean("fromPost", true)
                    }
                }
                menu.`object` == "page" -> {
                    // The cms web view setting must be present here, because of the !!.
                    val enableWebViewInterfaceBool =
                        defaultData?.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.let { ViewUtils.isEnabled(it.toInt()) }!!
                    if (enableWebViewInterfaceBool == true) {
                        fragment = WebViewFragment()
                        bundle.putString("url", menu.web_view_url)
                    } else {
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
                        // The menu's object serves as rest_base and objectId as the id for the
                        // custom API detail.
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
                            if (matchList != null && matchList.isNotEmpty()) {
                                postTypesList.add(postType)
                            }
                        }
                    }
                    // With no matching post type the REST base is empty. Otherwise it comes from
                    // the `PostTypes` entry that `first()` returns from the matches.
                    val rBase =
                        if (postTypesList != null && postTypesList.isNotEmpty()) (postTypesList
                            .first() as PostTypes).rest_base else ""
                    val url: String
                    // Example: object genre, objectId 7 and a matching post type with rest_base
                    // books give "apiUrl/books?genre=7". With no match the result is
                    // "apiUrl?genre=7". A missing custom-posts URL throws at the !!.
                    if (rBase.isEmpty()) {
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
                        defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let { ViewUtils.isEnabled(it) }
                    if (enableWebViewInterfaceBool == true) {
                        fragment = WebViewFragment()
                        bundle.putString("url", menu.web_view_url)
                    } else {
                        if (menu.objectId.isEmpty()) {
                            fragment = BlogPostsFragment()
                            bundle.putBoolean("allPost", true)
                        } else {
                            fragment = PostDetailFragment()
                            bundle.putString("postId", menu.objectId)
                            bundle.putBoolean("fromPost", true)
                        }
                    }
                }
                // Last resort for menus that match no object or type: a web view of the menu's
                // URL.
                menu.web_view_url.isNotEmpty() -> {
                    fragment = WebViewFragment()
                    bundle.putString("url", menu.web_view_url)
                }
            }
        }
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Shows the floating chat button only when asked to and when the floating icon setting is 1;
     * otherwise it hides it. Unlike updateChatFloatVisibility, it neither checks modules nor
     * touches viewChatFloat.
     */
    fun setChatFloatVisible(visible: Boolean) {
        val floatButton = mBinding.imgChatFloat
        val isEnabled = visible && defaultData?.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showFloatingChatIcon == 1

        if (isEnabled) {
            floatButton.visibility = View.VISIBLE
        } else {
            floatButton.visibility = View.GONE
        }
    }

    // Returns the position among the first four bottom menu entries that matches currentItem
    // (and menuItem when given), or -1.
    fun findMenuIndex(currentItem: String, menuItem: CustomProMenus?): Int {
        // currentIndex counts entries in bottomMenuItems iteration order, including entries of
        // other types, so it lines up with bar positions only for the first four. Example: entries
        // home, cart, main_menu with a null menuItem return 2 for "main_menu". A matching type at
        // the fifth entry or later stops the search.
        var currentIndex = -1
        var selectedIndex = -1
        val iterator = bottomMenuItems.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val value = entry.value
            currentIndex++
            if (value.item_type != currentItem) continue
            if (currentIndex >= 4) break
            if (menuItem == null) return currentIndex
            when (value.item_type) {
                "web_view" -> return if (value.web_view_url == menuItem.web_view_url && value.item_name == menuItem.item_name) {
                    currentIndex
                } else {
                    selectedIndex
                }

                "orders", "cart", "chat", "profile", "home", "settings" -> {
                    // Fixed screens compare only the name, and the first entry of the type ends
                    // the search either way.
                    if (value.item_name == menuItem.item_name) {
                        selectedIndex = currentIndex
                    }
                    break
                }

                "pages", "search", "taxonomy", "post_type", "post_search", "post_categories", "blog_list", "page_list" -> if (value.post_type == menuItem.post_type && value.slug == menuItem.slug && menuItem.individual_selected_item_id == value.invidual_selected_item_id && value.item_name == menuItem.item_name) {
                    // List-like types must match post type, slug, selected id and name; otherwise
                    // the search goes on to later entries of the same type.
                    return currentIndex
                }

                else -> return selectedIndex
            }
        }
        return selectedIndex
    }

    /**
     * VISIBLE shows the floating icon and viewChatFloat only when some module has module_status 1
     * and showFloatingChatIcon is 1, and otherwise leaves them as they were. Any other value,
     * including INVISIBLE, hides both with GONE.
     */
    fun updateChatFloatVisibility(visibility: Int) {
        try {
            if (visibility == View.VISIBLE) {
                // Check if module is active
                val isModuleActive =
                    defaultData?.theme?.subscription_add_ons?.customer_support_modules?.data
                        ?.any { it.module_status == 1 } == true

                if (isModuleActive) {
                    // Check if floating icon setting is enabled
                    val showIcon = defaultData?.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showFloatingChatIcon == 1
                    if (showIcon) {
                        mBinding.imgChatFloat.visibility = View.VISIBLE
                        // ActivityHomeBinding.S in the shipped build: second view shown and hidden with the floating chat icon (real name unknown)
                        mBinding.viewChatFloat.visibility = View.VISIBLE
                    }
                }
            } else {
                mBinding.imgChatFloat.visibility = View.GONE
                // ActivityHomeBinding.S in the shipped build
                mBinding.viewChatFloat.visibility = View.GONE
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun hideBottomBar() {
        mBinding.amsBottomBar.setBottomBarVisibility(View.GONE)
    }

    /**
     * A missing is_enable_header counts as enabled; otherwise only the value 1 enables the header.
     */
    fun isHeaderEnabled(): Boolean {
        if(defaultData?.theme?.dashboard_screen?.is_enable_header ==null){
            return true
        }
        return defaultData?.theme?.dashboard_screen?.is_enable_header == 1
    }

    /**
     * An enabled menu with an active primary or secondary menu returns true at once. Otherwise,
     * when primary_menu is null, the answer is customer information enabled or a non-empty
     * menu_type, and a non-null primary_menu gives false. Example: enable_menu 1, both statuses 0
     * and primary_menu set give false.
     */
    fun shouldShowMenu(): Boolean {

        // An enabled menu without an active primary or secondary menu falls through to the checks below
        if (defaultData?.theme?.app_settings?.menu?.enable_menu == 1) {
            if (defaultData?.theme?.app_settings?.menu?.primary_menu_status == 1 ||
                    defaultData?.theme?.app_settings?.menu?.secondary_menu_status == 1) {
                return true
            }
        }
        return if (defaultData?.theme?.app_settings?.menu?.primary_menu == null) {
            val hasMenuType = if (defaultData?.theme?.app_settings?.menu?.menu_type != null) {
                defaultData?.theme?.app_settings?.menu?.menu_type!!.isNotEmpty()
            } else {
                false
            }
            // theme and app_settings must be non-null here, or the !! throws.
            val customerInfoEnabled =
                    defaultData!!.theme!!.app_settings!!.customer_information?.enable_customer_information_bool == 1
            customerInfoEnabled || hasMenuType
        } else {
            false
        }
    }

    fun isWebViewLayout(dataList: List<DashboardDataItem>): Boolean {
        val list = dataList as ArrayList<DashboardDataItem>
        // && binds tighter than ||, so this is true for exactly one web_view section, or for two
        // sections that are home_header then web_view. Example: [home_header, web_view] is true,
        // while [web_view, home_header] and an empty list are false.
        return list.size == 1 && list[0].style.view_type == "web_view" ||
                (list.size == 2 && list[0].style.view_type == "home_header" &&
                        list[1].style.view_type == "web_view")
    }

    /**
     * BACK removes the given fragment. MENU opens the main_menu tab if one is among the first four
     * menu entries, and otherwise shows a new HomeFragment outside the tabs. Any other button does
     * nothing, and failures are logged.
     */
    fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton, fragment: Fragment) {
        try {
            when (leftButton) {
                AMSTitleBar.LeftButton.BACK -> notifyFragmentChange(fragment)
                AMSTitleBar.LeftButton.MENU -> {
                    val menuIndex = findMenuIndex("main_menu", null)
                    if (menuIndex == -1) {
                        showFragment(HomeFragment(), false)
                    } else {
                        selectTab(menuIndex)
                    }
                }
                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
