/*
 * Hosts a web page inside HomeActivity and configures it from the cached default data and this
 * fragment's arguments. onViewCreated reads that data from ApiData, builds a WebViewConfig from
 * the theme's web view settings, sets up ads, login cookies and the title bar, then loads content
 * from one of three sources: a URL argument, a post link fetched through WebViewModel, or a link
 * from a custom API. The fragment is also the web view's callback target and the title bar's
 * listener, and it passes navigation, search, login and sidebar requests on to HomeActivity.
 * Lifecycle overrides pause and resume the browser, add and remove the pull-to-refresh scroll
 * listener, and make back presses step through browser history before leaving. amsWebView is only
 * assigned in onViewCreated, so every other member that reads it relies on the view already
 * existing.
 */
package ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.activity.OnBackPressedCallback

import app.lib.kotlin.AppUtils
import app.databinding.WebPageBinding
import app.repository.ReviewRepository
import app.theme.ImageUtils
import app.ui2.BaseFragment
import app.ui.LoginFragment
import app.ui.SearchFragment
import app.viewmodel.WebViewModel
import ads.AdManager
import app.network.NetworkUtils
import app.network.ApiInterface
import app.network.Resource
import com.obvomex.baselibrary.webview.WebViewConfig
import app.config.AppConfigHolder
import app.ads.AdLoader
import com.obvomex.baselibrary.webview.WebViewCallbacks
import com.obvomex.baselibrary.webview.ScrollChangedListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener

import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.webview.AMSWebView
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.authCookies.AuthCookiesData
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.postDetailResponse.PostDetailResponse
import com.obdaria.moviesmafia.ui.activities.HomeActivity

/**
 * The three generic types are supplied by the createBinding, createRepository and
 * getViewModelClass overrides below.
 */
class WebViewFragment : BaseFragment<WebViewModel, WebPageBinding, ReviewRepository>(),
    WebViewCallbacks, TitleBarListener {

    fun onFragmentReady() {

    }

    /**
     * Stays null until onViewCreated fills it from ApiData, so later reads use safe calls or
     * non-null assertions.
     */
    private var defaultData: DefaultData? = null
    /**
     * Loaded only when the isLoggedIn preference is true, and used just to fill the web view's
     * cookie name and value.
     */
    private var authCookies: AuthCookiesData? = null
    /**
     * Assigned from binding.webView early in onViewCreated. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var amsWebView: AMSWebView
    /**
     * Taken from the is_nested_webview argument. changeContentHeight only resizes views while this
     * is true.
     */
    private var isNestedWebView = false
    private lateinit var topAdView: LinearLayout
    private lateinit var bottomAdView: LinearLayout
    /**
     * Set in onViewCreated when product search is enabled, and recomputed from the theme on every
     * right-button click.
     */
    private var showProductSearch = false
    /**
     * Read from show_free_plan. It is true when the fragment has no arguments, and false when
     * arguments exist without that key. It is passed to every setLoaderVisibility call.
     */
    private var showFreePlan = false
    /**
     * Mirrors the left button this fragment last put on the web view. The back callback pops the
     * fragment for BACK and shows the exit sheet for any other value.
     */
    var leftButtonType = AMSTitleBar.LeftButton.BACK

    companion object {
        /**
         * Selects the first entry of web_view_ads in the ad path used when implementation_version
         * is empty or "1".
         */
        const val defaultIndex = 0
    }
    /**
     * Runs only in nested mode. It hides the loader and pins the container and the web view to the
     * reported height, as both minimum height and layout height, with the width matching the
     * parent. For example, a height of 1200 gives both views an exact height of 1200 pixels. Each
     * view gets a different LayoutParams class, and Android expects that class to match the view's
     * parent layout.
     */
    override fun changeContentHeight(height: Int) {
        if (isNestedWebView) {
            amsWebView.setLoaderVisibility(View.GONE, showFreePlan)
            AppUtils.error(
                this::class.java.name,
                "inside change content height $height"
            )
            binding.container.minimumHeight = height
            binding.webView.minimumHeight = height
            binding.container.layoutParams =
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    height
                )
            binding.webView.layoutParams =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    height
                )
            // Repeats the same-screen setting that onViewCreated applies when nested mode is
            // enabled.
            amsWebView.setshouldLoadUrlOnSameScreen(false)
        }
    }

    /**
     * The isAdded guard matters because requireActivity throws IllegalStateException once the
     * fragment is detached. The same guard protects the other HomeActivity calls in this class.
     */
    override fun checkHomeActivity() {
        if (isAdded) {
            (requireActivity() as HomeActivity)
        }
    }

    override fun onSearchTextChanged(textValue: String) {

    }

    /**
     * Opens a new instance of this fragment whose only argument is the url. In that instance the
     * bundle is non-null, so show_free_plan reads false; nested mode, the disabled header and
     * show_home_header are all false, so its title bar is hidden. The activity is asked to show it
     * with the second flag set to true.
     */
    override fun openRedirectFragment(url: String) {
        AppUtils.error(WebViewFragment::class.java.name, "Redirect Fragment");
        val fragment = WebViewFragment()
        val bundle = Bundle()
        bundle.putString("url", url)
        fragment.arguments = bundle
        if (isAdded) {
            (requireActivity() as HomeActivity).showFragment(fragment, true)
        }
    }

    override fun getApp(): Application {
        return requireActivity().application
    }

    /**
     * Inflates fragment_custom_web by hand and looks up the title bar and the web view, throwing
     * NullPointerException with the resource name when either is missing. The root is cast to
     * FrameLayout, so a different root type throws ClassCastException. The root is passed both as
     * the FrameLayout first argument and as the last argument.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): WebPageBinding {
        val view = inflater.inflate(
            R.layout.fragment_custom_web,
            container,
            false
        )
        val titleBar =
            view.findViewById<AMSTitleBar>(R.id.ams_title_bar)
                ?: throw NullPointerException(
                    "Missing required view with ID: " +
                            view.resources.getResourceName(R.id.ams_title_bar)
                )
        val webView = view.findViewById<AMSWebView>(R.id.custom_webview)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                        view.resources.getResourceName(R.id.custom_webview)
            )
        return WebPageBinding(
            view as FrameLayout, titleBar,
            webView, view
        )
    }

    override fun createRepository(): ReviewRepository {
        // The API object comes from NetworkUtils with this fragment's deferredTasks and is cast to
        // ApiInterface, which throws ClassCastException if the created object has another type.
        return ReviewRepository(NetworkUtils.createDefaultApi(deferredTasks) as ApiInterface)
    }

    override fun getViewModelClass(): Class<WebViewModel> {
        return WebViewModel::class.java
    }

    fun onResumeNoop() {}

    fun onPauseNoop() {}

    fun onDetachNoop() {}

    fun onDestroyNoop() {

    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        // Passes the fragment itself along so the shared handler can act on this fragment.
        handleLeftButtonClick(leftButton, this)
    }

    /**
     * Opening the sidebar hides HomeActivity's bottom bar; closeHomeScreen below lets the activity
     * decide the bar's visibility again.
     */
    override fun openSidebar() {
        if (isAdded) {
            (requireActivity() as HomeActivity).hideBottomBar()
        }
    }

    override fun closeHomeScreen() {
        if (isAdded) {
            (requireActivity() as HomeActivity).updateBottomBarVisibility()
        }
    }

    /**
     * The menu request is forwarded to the activity's own left-button handler together with this
     * fragment.
     */
    override fun openTitleBarMenu(leftButton: AMSTitleBar.LeftButton) {
        if (isAdded) {
            (requireActivity() as HomeActivity).onLeftButtonClick(leftButton, this)
        }
    }

    /**
     * Re-reads the default data on every click, so showProductSearch follows the current theme
     * rather than the value set in onViewCreated. For example, if show_product_search_bool is 1,
     * SEARCH opens SearchFragment with fromSearch and search_product set to true. If it is 0, or
     * the theme is null, search_post is set instead. CART does nothing, and LOGIN opens
     * LoginFragment.
     */
    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {
        // Creates the ApiData singleton on first use before reading from it; onViewCreated applies
        // the same guard.
        if (ApiData.instance == null) ApiData.instance = ApiData()
        val theme = ApiData.getDefaultData(requireContext()).theme
        showProductSearch =
            theme?.app_settings?.product_settings?.show_product_search_bool == 1

        when (rightButton) {
            AMSTitleBar.RightButton.SEARCH -> {
                val fragment = SearchFragment()
                val bundle = Bundle()
                bundle.putBoolean("fromSearch", true)
                if (showProductSearch) {
                    bundle.putBoolean("search_product", true)
                } else {
                    bundle.putBoolean("search_post", true)
                }
                fragment.arguments = bundle
                showFragment(fragment)
            }

            AMSTitleBar.RightButton.CART -> {

            }

            AMSTitleBar.RightButton.LOGIN -> {
                showFragment(LoginFragment())
            }

            else -> {}
        }
    }

    /**
     * The intent is asserted non-null, and its result comes back through onActivityResult with
     * request code 32.
     */
    override fun launchFileChooser(intent: Intent?) {
        startActivityForResult(intent!!, 32)
    }

    /**
     * Turns a chooser result into the Uri array expected by the browser's filePathCallback. Every
     * result reaching this fragment goes down this path; requestCode is only logged. A non-OK
     * result keeps results null. Clip data yields one Uri per item, otherwise the data string
     * yields one Uri. Example: three clip items, one without a Uri, deliver an array of two Uris.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val browser = amsWebView.browser

        if (browser != null) {
            try {
                AppUtils.error(
                    "Base Library",
                    "Inside Activity Results------------   $resultCode-----  $requestCode"
                )
                // Remains null for cancelled results, for an intent with neither clip data nor a
                // data string, and when the inner try fails before assigning it.
                var results: Array<Uri?>? = null
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        if (data == null) {
                            // With RESULT_OK but no returned Intent, the chooser result is taken
                            // from the browser's captureUri, typically a capture target
                            // prepared before launch.
                            results = arrayOf(Uri.parse(browser.captureUri.toString()))
                        } else {
                            val dataString = data.dataString
                            val clipData = data.clipData

                            AppUtils.error(
                                "Base Library",
                                "--------Data String --- " + data.dataString
                            )
                            AppUtils.error(
                                "Base Library",
                                "--------clipData String --- " + data.clipData
                            )

                            if (clipData != null) {
                                // Sized to the item count; items whose Uri is null leave null
                                // slots, which are filtered out at delivery.
                                results = arrayOfNulls(clipData.itemCount)
                                for (i in 0..<clipData.itemCount) {
                                    val item = clipData.getItemAt(i)
                                    results[i] = item?.uri
                                }
                            } else if (dataString != null) {
                                results = arrayOf(Uri.parse(dataString))
                            }else {
                                results = null
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The callback is answered after the inner try on every path, so the pending
                // chooser request is settled even when parsing threw. A null result becomes an
                // empty array.
                if (results == null) {
                    browser.filePathCallback?.onReceiveValue(arrayOf())
                } else {
                    browser.filePathCallback?.onReceiveValue(results.filterNotNull().toTypedArray())
                }
                // Clearing filePathCallback after delivery ensures the same callback is never answered twice.
                browser.filePathCallback = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with this fragment as the lifecycle owner, so the callback only intercepts
        // back presses while the fragment is at least started. If activity is null, nothing is
        // registered.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    // Browser history is tried first; only when it cannot go back does the press
                    // leave the page.
                    val canGoBack = amsWebView.browser?.canGoBack() == true

                    if (canGoBack) {
                        amsWebView.browser?.goBack()
                    } else {
                        // BACK means this page was pushed on top of another screen, so the
                        // activity is told to change fragments. A NONE or MENU button, set for a
                        // headerless or bottom-bar page, treats the page as top level and shows
                        // the exit sheet.
                        if (leftButtonType == AMSTitleBar.LeftButton.BACK) {
                            if (isAdded) {
                                (requireActivity() as HomeActivity).notifyFragmentChange(this@WebViewFragment)
                            }
                        } else {
                            (requireActivity() as HomeActivity).showExitSheet()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

    }

    /**
     * Runs when the fragment is shown or hidden without being replaced. Hiding pauses the browser
     * and showing resumes it. Each step calls the method directly and then again through
     * reflection on the platform WebView class, and only the reflective call sits inside a try
     * that prints failures.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        AppUtils.error("Base Library", "OnHidden")
        if (hidden) {
            if (amsWebView.browser != null)
                amsWebView.browser!!.onPause()
            try {
                val browser = amsWebView.browser
                if (browser != null) {
                    val method = Class.forName("android.webkit.WebView").getMethod("onPause")
                    method.invoke(browser)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            if (amsWebView.browser != null)
                amsWebView.browser!!.onResume()
            try {
                val browser = amsWebView.browser
                if (browser != null) {
                    val method = Class.forName("android.webkit.WebView").getMethod("onResume")
                    method.invoke(browser)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // With pull-to-refresh enabled, a scroll listener is attached to the browser's view tree on
        // every start; otherwise pull-to-refresh is turned off.
        if (amsWebView.pullToRefreshEnabled) {
            if (amsWebView.browser != null) {
                val vto = amsWebView.browser!!.viewTreeObserver
                if (vto != null) {
                    // The listener is stored in scrollListener so onStop can remove the same instance.
                    amsWebView.scrollListener = ScrollChangedListener(amsWebView)
                    vto.addOnScrollChangedListener(amsWebView.scrollListener)
                }
            }
        } else {
            amsWebView.disablePullToRefresh()
        }
    }

    override fun onStop() {
        super.onStop()
        // Removal goes through the browser's view tree, where onStart added the listener.
        if (amsWebView.browser != null) {
            val vto = amsWebView.browser!!.viewTreeObserver
            // Pairs with onStart. Because onStart stores a new listener instance on every start,
            // removing the stored one on each stop keeps at most one listener attached.
            vto?.removeOnScrollChangedListener(amsWebView.scrollListener)
        }
    }

    /**
     * This is not an override, so it only runs when the host forwards a permission result to it.
     * It reads the browser through binding.webView, which is the same object as amsWebView after
     * onViewCreated. Only the first grant result counts; an empty array, as from an interrupted
     * request, is treated as denied. requestCode is only logged.
     */
    fun onGeoPermissionResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        val browser = binding.webView.browser

        if (browser != null) {
            AppUtils.error(
                "Base Library",
                "Geo Permission Called - " + requestCode + " - " + permissions.size
            )
            if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                AppUtils.error("Base Library", "Geo Permission granted")
                // The stored geolocation callback is answered with its origin; the final false means the
                // decision is not retained.
                browser.geolocationCallback?.invoke(browser.geolocationOrigin, true, false)
            } else {
                AppUtils.error("Base Library", "Geo Permission Denied")
                browser.geolocationCallback?.invoke(browser.geolocationOrigin, false, false)
            }
        }
    }

    /**
     * Setup runs in a fixed order: default data, the web view and callbacks, ads, cookies, config,
     * argument overrides, setConfig, the left button, content loading, then legacy ads. All of it
     * shares one try, so an exception skips every later step. The post-details observer is
     * registered after the try and is attached regardless.
     */
    @SuppressLint("SuspiciousIndentation")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (ApiData.instance == null) ApiData.instance = ApiData()
        defaultData = ApiData.getDefaultData(requireContext())

        val bundle = arguments
        try {
            // A missing bundle means true; a bundle without show_free_plan gives false from
            // getBoolean's default.
            if (bundle != null)
                showFreePlan = bundle.getBoolean("show_free_plan")
            else
                showFreePlan = true
            amsWebView = binding.webView
            amsWebView.setWebViewCallbacks(this)


            val id = bundle?.getString("id", null)
            val title = bundle?.getString("title", null)

            topAdView = amsWebView.topAdView
            bottomAdView = amsWebView.bottomAdView
            // An implementation_version that is non-empty and not "1" (for example "2") uses
            // AdManager here. An empty value or "1" falls through to the AdLoader path after
            // loading, so only one path runs per view.
            val implementationVersion =
                defaultData!!.theme?.app_monetization?.implementation_version
            if (!implementationVersion.isNullOrEmpty() && implementationVersion != "1") {
                val adManager =
                    AdManager(requireActivity())
                adManager.showAds(
                    requireActivity(),
                    defaultData!!, "web_view", topAdView, bottomAdView
                )
            }



            // Login state comes only from the isLoggedIn flag in this preferences file, defaulting
            // to false. When logged in, missing cookie fields become empty strings. When logged
            // out, only the cookie name is cleared.
            if (requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                ).getBoolean("isLoggedIn", false)
            ) {
                if (ApiData.instance == null) ApiData.instance = ApiData()
                authCookies = ApiData.getAuthCookies(requireContext())
                AppUtils.error(
                    WebViewFragment::class.java.name,
                    "cookies = " + if (authCookies != null) "set" else "null"
                )
                amsWebView.setWordPress(true)
                amsWebView.setCookieName(
                    authCookies?.cookie_hash ?: ""
                )
                amsWebView.setCookieValue(
                    authCookies?.wordpress_logged_in_ ?: ""
                )
            } else {
                amsWebView.setCookieName("")
            }

            // BACK is the default; the disable_webview_header and fromBottom arguments may replace
            // it further down.
            amsWebView.setLeftButton(AMSTitleBar.LeftButton.BACK)

            // The config is only filled when default data exists. The four header, footer and
            // sidebar flags fall back to "0", and the two hide lists fall back to an empty string,
            // if their conversion throws.
            val config = WebViewConfig()
            val webViewSettings =
                defaultData?.theme?.app_settings?.web_view_settings
            if (defaultData != null) {
                run {
                    try {
                        // This flag uses a safe-call toString, so a missing setting gives null.
                        // The flags below call toString on a nullable value, which in Kotlin
                        // yields the text "null" for a missing setting.
                        config.setShowAppHeader(webViewSettings?.show_app_header_bool?.toString())
                    } catch (ignored: Exception) {
                        config.setShowAppHeader("0")
                    }

                    try {
                        config.setShowWebViewHeader(webViewSettings?.show_web_view_header_bool.toString())
                    } catch (ignored: Exception) {
                        config.setShowWebViewHeader("0")
                    }

                    try {
                        config.setShowWebViewFooter(webViewSettings?.show_web_view_footer_bool.toString())
                    } catch (ignored: Exception) {
                        config.setShowWebViewFooter("0")
                    }

                    try {
                        config.setShowWebViewSidebar(webViewSettings?.show_web_view_sidebar_bool.toString())
                    } catch (ignored: Exception) {
                        config.setShowWebViewSidebar("0")
                    }

                    try {
                        config.setHideElementsByClass(webViewSettings?.hide_html_element_by_class.toString())
                    } catch (ignored: Exception) {
                        config.setHideElementsByClass("")
                    }

                    try {
                        config.setHideElementsById(webViewSettings?.hide_html_element_by_id.toString())
                    } catch (ignored: Exception) {
                        config.setHideElementsById("")
                    }

                    config.setShowDomain(webViewSettings?.show_domain.toString())
                    config.setShowBackAndForthArrows(webViewSettings?.show_back_and_forth_arrows.toString())
                    config.setShowOptionsShortcut(webViewSettings?.show_options_shortcut.toString())
                    config.setEnablePinchToZoom(webViewSettings?.enable_pinch_to_zoom_bool.toString())
                    // This true is provisional: the enable_pull_to_refresh check before setConfig
                    // sets the final value.
                    config.setEnablePullToRefresh(true)
                    config.setRememberCookies(webViewSettings?.remember_cookies_bool.toString())
                    config.setShowWebsiteTitle(webViewSettings?.show_website_title == 1)
                    config.setShowCustomTitle(webViewSettings?.show_custom_title == 1)
                    config.setCustomTitle(webViewSettings?.custom_title ?: "")

                    // A missing duration becomes "0" and sets 0. An empty string or "default"
                    // leaves the config's own duration unchanged. "1500" sets 1500. Non-numeric
                    // text throws NumberFormatException, which is printed, and the duration stays
                    // unset.
                    val loaderTime =
                        webViewSettings?.native_loader_duration ?: "0"
                    try {
                        if (loaderTime.isNotEmpty() && loaderTime != "default") {
                            config.setNativeLoaderDuration(loaderTime.toInt())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                    // Only the exact text "center" centres the title; null or any other value
                    // aligns it to the start.
                    config.setTitleAlignment(
                        if (webViewSettings?.title_alignment == "center")
                            ImageUtils.Alignment.CENTER else ImageUtils.Alignment.START
                    )


                    // Each colour is set only when its app_data is present.
                    webViewSettings?.background_color?.app_data?.let {
                        config.setBackgroundColor(
                            AppConfigHolder.parseBackgroundColor(it)
                        )
                    }

                    webViewSettings?.border_color?.app_data?.let {
                        config.setBorderColor(
                            AppConfigHolder.parseColor(it)
                        )
                    }

                    webViewSettings?.icon_color?.app_data?.let {
                        config.setIconColor(
                            AppConfigHolder.parseColor(it)
                        )
                    }

                    webViewSettings?.text_color?.app_data?.let {
                        config.setTextColor(
                            AppConfigHolder.parseColor(it)
                        )
                    }


                    // Runs after the four colour setters, so it sees whichever colours were set
                    // above.
                    config.applyColors()
                        run {
                            val permissions =
                                defaultData?.theme?.app_settings?.android_permissions
                            // Each permission is enabled only when its getter returns exactly 1; a
                            // missing permissions object leaves all five untouched.
                            permissions?.let {
                                config.setCameraPermission(it.is_enable_camera_permission() == 1)
                                config.setContactsPermission(it.is_enable_contacts_permission() == 1)
                                config.setMicrophonePermission(it.is_enable_microphone_permission() == 1)
                                config.setPhotosPermission(it.is_enable_photos_permission() == 1)
                                config.setVideosPermission(it.is_enable_videos_permission() == 1)
                            }
                        }

                        val append_app_code_version_in_user_agent =
                            defaultData?.theme?.app_settings?.web_view_settings?.append_app_code_version_in_user_agent
                        // The app version is appended to the user agent only when the setting is
                        // present and converts to 1.
                        if (append_app_code_version_in_user_agent != null)
                            if (append_app_code_version_in_user_agent.toInt() == 1)
                                config.appendAppVersionToUserAgent()
                }
            }


            // In nested mode the web view is switched to nested behaviour, and changeContentHeight
            // later sizes it to its content.
            isNestedWebView = bundle?.getBoolean("is_nested_webview") ?: false
            if (isNestedWebView) {
                amsWebView.enableNestedMode()
                amsWebView.setshouldLoadUrlOnSameScreen(false)
            }

            // A headerless page hides the app header and the left button, overriding the BACK set
            // earlier. Nested pages also hide the loader and use a status height of 0. Other pages
            // show the loader and use a status height of 100.
            val disableWebviewHeader = bundle?.getBoolean("disable_webview_header") ?: false
            if (disableWebviewHeader) {
                config.setShowAppHeader("0")
                leftButtonType = AMSTitleBar.LeftButton.NONE
                amsWebView.setLeftButton(AMSTitleBar.LeftButton.NONE)
                if (isNestedWebView) {
                    amsWebView.setLoaderVisibility(View.GONE, showFreePlan)
                    amsWebView.setStatusHeight(0F)
                } else {
                    amsWebView.setLoaderVisibility(View.VISIBLE, showFreePlan)
                    amsWebView.setStatusHeight(100F)
                }
            }


            // The title bar stays hidden unless show_home_header is true. When shown, the left
            // button is MENU if the activity allows a menu, otherwise NONE, and this fragment
            // receives the bar's clicks.
            val show_home_header = bundle?.getBoolean("show_home_header") ?: false
            if (!show_home_header) {
                binding.titleBar.visibility = View.GONE
            } else {
                amsWebView.setStatusHeight(0F)
                binding.titleBar.visibility = View.VISIBLE
                binding.titleBar.setTitleVisibility(View.VISIBLE)
                binding.titleBar.setLeftButton(
                    if ((requireActivity() as HomeActivity).shouldShowMenu()) AMSTitleBar.LeftButton.MENU else AMSTitleBar.LeftButton.NONE
                )
                binding.titleBar.setTitleBarListener(this)
                val rightBarArray =
                    ArrayList<AMSTitleBar.RightButton>()
                // With service 4, only the posts search can add SEARCH. Otherwise product search
                // comes first, then cart, and posts search only when product search is off, so at
                // most one SEARCH button is added. Example: product search 0, cart 1 and posts
                // search 1 give the order CART, SEARCH.
                if (defaultData?.service == 4) {
                    if (defaultData?.theme?.dashboard_screen
                            ?.is_enable_posts_search()?.toInt() == 1
                    ) {
                        rightBarArray.add(
                            AMSTitleBar.RightButton.SEARCH
                        )
                    }
                } else {
                    if (defaultData?.theme?.dashboard_screen
                            ?.is_enable_products_search()?.toInt() == 1
                    ) {
                        showProductSearch = true
                        rightBarArray.add(
                            AMSTitleBar.RightButton.SEARCH
                        )
                    }

                    if (defaultData?.theme?.app_settings?.product_settings
                            ?.enable_cart_badge?.toInt() == 1
                    ) {
                        rightBarArray.add(
                            AMSTitleBar.RightButton.CART
                        )
                    }

                    if (!showProductSearch) {
                        if (defaultData?.theme?.dashboard_screen
                                ?.is_enable_posts_search()?.toInt() == 1
                        ) {
                            rightBarArray.add(
                                AMSTitleBar.RightButton.SEARCH
                            )
                        }
                    }
                }

                binding.titleBar.setRightButton(rightBarArray)
                val headerAppName = defaultData?.theme?.base_style?.header_app_name
                if (!headerAppName.isNullOrEmpty()) {
                    binding.titleBar.setTitleBarHeading(headerAppName)
                }
            }

            defaultData?.theme?.app_settings?.web_view_settings?.let {
                // The native loader is shown only when show_native_loader equals 1; the non-null
                // assertion throws when it is missing.
                config.setShowNativeLoader(it.show_native_loader!! == 1)
            }
            // Overrides the earlier true: pull-to-refresh is on only when enable_pull_to_refresh
            // is 1, and onStart reads the result.
            config.setEnablePullToRefresh(
                defaultData?.theme?.app_settings?.web_view_settings?.enable_pull_to_refresh == 1
            )

            // Every config change, including the app header override for headerless pages, happens
            // before this call.
            amsWebView.setConfig(config)

            // When true, the left button becomes MENU or NONE, so back presses show the exit sheet
            // instead of popping the fragment. A null bundle makes fromBottom null; the non-null
            // assertion then throws, and the local catch lets setup continue.
            val fromBottom = bundle?.getBoolean("fromBottom")
            try {
                    if (fromBottom!!) {
                        if ((requireActivity() as HomeActivity).shouldShowMenu()) {
                            leftButtonType = AMSTitleBar.LeftButton.MENU
                            amsWebView.setLeftButton(AMSTitleBar.LeftButton.MENU)
                        } else {
                            leftButtonType = AMSTitleBar.LeftButton.NONE
                            amsWebView.setLeftButton(AMSTitleBar.LeftButton.NONE)
                        }
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            var url = bundle?.getString("url", null)
            if (!url.isNullOrEmpty() && !URLUtil.isNetworkUrl(url)) {
                url = "https://${url}"
            }

            var customApi = bundle?.getBoolean("custom_api", false) ?: false
            // Content loads only when checkInternet passes. The order is fixed: custom API first,
            // then post details when there is no url, otherwise the url itself.
            if (checkInternet(requireContext(), this@WebViewFragment)) {
                if (customApi) {
                    var restBase = bundle?.getString("rest_base") ?: ""
                    val id = bundle?.getString("id") ?: ""

                    loadCustomApi(restBase, id)
                } else if (url.isNullOrEmpty()) {
                    // blog_id comes from the id argument and is asserted non-null. The response
                    // reaches the observer registered at the end of onViewCreated, which loads the
                    // first post's link.
                    val map = HashMap<String, Any>()
                    map["blog_id"] = id!!
                    if (!title.isNullOrEmpty())
                        map["blog_title"] = title

                    viewModel.getPostDetails(
                        defaultData?.api_version_info?.api_ams_wc_get_blogs?.apiUrl!!, map
                    )
                } else {
                    amsWebView.loadPage(url)
                    // Hides the loader again after loading, for nested pages without a header.
                    if (isNestedWebView && disableWebviewHeader)
                        amsWebView.setLoaderVisibility(View.GONE, showFreePlan)
                }
            }

            val adImplementationVersion =
                defaultData!!.theme?.app_monetization?.implementation_version
            // The legacy ad path runs when implementation_version is empty or "1", the web view
            // toggle is 1, and a first ad entry exists; missing unit id or position become empty
            // strings.
            if (adImplementationVersion.isNullOrEmpty() || adImplementationVersion == "1") {
                if (defaultData?.theme?.app_monetization?.android?.web_view_toggle?.toInt() == 1) {
                    val webViewAd = defaultData!!.theme?.app_monetization
                        ?.android?.web_view_ads?.get(defaultIndex)
                    if (webViewAd != null) {
                        val topAdView2 = amsWebView.topAdView
                        val bottomAdView2 =
                            amsWebView.bottomAdView
                        AdLoader().loadAds(
                            requireActivity(),
                            webViewAd.ad_unit_id ?: "",
                            webViewAd.ad_position ?: "",
                            topAdView2,
                            bottomAdView2
                        ) {
                            // Do nothing
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Bound to viewLifecycleOwner, so delivery stops when the view is destroyed. A Success
        // with a non-empty list loads the first item's link if it is not empty; every other
        // Resource state is only logged.
        viewModel.getPostDetailsResult()
            .observe(viewLifecycleOwner) { response: Resource<PostDetailResponse> ->
                if (response is Resource.Success) {
                    val mainResponse = response.data

                    if (!mainResponse.isEmpty()) {
                        val url = mainResponse[0].link

                        if (!url.isNullOrEmpty()) {
                            binding.webView.loadPage(url)
                        }
                    }
                } else {
                    AppUtils.error(
                        WebViewFragment::class.java.name,
                        "error on pot details"
                    )
                }
            }
    }

    /**
     * Builds the request URL from the custom posts base URL plus "/restBase" and "/id", leaving
     * out each segment that is empty. Example: restBase "movies" and id "42" append "/movies/42",
     * while an empty restBase with id "42" appends "/42". The observer is attached after the
     * request is issued, and each Success loads the returned link.
     */
    private fun loadCustomApi(restBase: String, id: String) {
        var restBase = restBase
        var id = id
        restBase = if (restBase.isNotEmpty()) {
            "/$restBase"
        } else {
            ""
        }

        id = if (id.isNotEmpty()) {
            "/$id"
        } else {
            ""
        }

        viewModel.getCustomApiData(
            defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + restBase + id
        )

        viewModel.customApiResult.observe(viewLifecycleOwner) {
            if (it is Resource.Success) {
                binding.webView.loadPage(it.data.link)
            }
        }
    }

}
