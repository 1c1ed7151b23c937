package com.obdaria.moviesmafia.ui.activities

import app.lib.kotlin.AppUtils
import app.startup2.WindowInsetsListenerScreenShot
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.widget.TextView
import androidx.core.content.edit
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import com.obdaria.moviesmafia.base.BaseActivity
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.customerLanguage.CustomerLanguageModel
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import app.ui.WebViewFragment
import app.ui.DashboardFragment
import app.ui.ChatFragment
import app.ui.AccountSheetFragment
import app.databinding.ActivityHomeBinding
import app.chat.floating.ItemState
import p7.BottomMenuItem
import b8.BottomBarAdapter
import download.CookiesRemovedCallback
import ff.ExitSheetCallback
import ads.ShopUtils
import af.DrawerBinding
import d7.BottomBarEventListener
import java.util.Locale

class HomeActivity : BaseActivity(), BottomBarEventListener {

    lateinit var mBinding: ActivityHomeBinding

    lateinit var homeWebViewFragment: WebViewFragment
    val bottomBarAdapter = BottomBarAdapter()
    val fragments = ArrayList<Fragment>()
    val bottomMenuList = ArrayList<BottomMenuItem>()
    val menuFragments = ArrayList<Fragment>()

    var defaultData: DefaultData? = null
    var currentFragment: Fragment? = null
    var hasMainMenu: Boolean = false
    var isFirstLaunch: Boolean = false

    var currentIndex = 0


    var floatingChatValue: ItemState? = null
    var badgeIdBase = 800




    fun clearWebCaches() {
        // Clears the cache and reloads each web fragment. CookieManager is process-wide, so all
        // cookies are removed, once per web fragment.
        fragments.forEach { fragment ->
            if (fragment is WebViewFragment) {
                fragment.amsWebView?.let {
                    it.l?.clearCache(true)
                    CookieManager.getInstance().removeAllCookies(CookiesRemovedCallback())
                    it.L?.let { url -> it.k(url) }
                }
            }
        }
    }
    fun notifyFragmentChange(fragment: Fragment) {
        try {

            val ams = mBinding.amsViewFragment
            ams.m?.c(fragment, ams.n)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    fun updateCartBadge(count: String) {
        // Creates the shared ApiData on first use, so the !! below cannot hit a null.
        if (ApiData.getInstance() == null) {
            ApiData.setInstance(ApiData())
        }

        var productCount = 0
        // The badge shows the sum of item quantities, not the number of distinct products. For
        // example, quantities 2 and 3 show "5".
        ApiData.getInstance()!!.getCartProducts(this).map {
            productCount += it.quantity.toInt()
        }

        // Cart badge views sit at the bottom bar item id plus 600
        if (productCount == 0) {
            val bottomBar = mBinding.amsBottomBar
            try {
                // Cart badges use the id badgeIdBase + 600, which is 1400 with the default base of
                // 800. The badge is hidden when empty and shown with the summed quantity
                // otherwise.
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
     * Resolves the UI language and saves the display name under "language" and the short code
     * under "local" in CMS_SHARED_PREFERENCES. A saved "selected_language_name" always wins over
     * the locale argument.
     */
    fun applyLanguage(locale: String) {
        var mLocale = locale
        var languages = ShopUtils.buildLanguageList()
        val selectedLanguageName =
            getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getString(
                "selected_language_name",
                ""
            ).toString()
        // An empty locale or "0" falls back to the default data language prefix, e.g. "en_GB"
        // becomes "en". If defaultData is null this yields "null", which matches no language, so
        // English is used.
        if (mLocale.isNullOrEmpty() || locale == "0") {
            mLocale = defaultData?.language.toString().split("_").first()

        }
        var selectedLocal = ""
        if (selectedLanguageName.isNullOrEmpty()) {

            var matchedLanguages = ArrayList<CustomerLanguageModel>()

            languages.forEach {
                var neededLocal =
                    it.systemCode.split("_").first()
                val neededUrlCode =
                    it.code.split("_").first()
                // A language matches when the prefix of either its systemCode or its code equals
                // the locale, ignoring case. Only the first match is used.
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
                // Keeps only the language part of the code, e.g. "pt_BR" or "pt-BR" becomes "pt".
                if (selectedLocal.contains("_")) {
                    selectedLocal = selectedLocal.split("_").first()

                } else if (selectedLocal.contains("-")) {
                    selectedLocal = selectedLocal.split("-").first()
                }
                getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit(){
                    putString("language", matchedLanguages.first().name)

                }
            } else {
                getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit(){
                    putString("language", "English (UK)")
                }
                selectedLocal = "en"
            }
        } else {
            // Throws NoSuchElementException if the saved name is not in the current language list.
            val selectedLanguage: CustomerLanguageModel = languages.first { data ->
                data.name == selectedLanguageName
            }
            selectedLocal = selectedLanguage.systemCode
            if (selectedLocal.contains("_")) {
                selectedLocal = selectedLocal.split("_").first()

            } else if (selectedLocal.contains("-")) {
                selectedLocal = selectedLocal.split("-").first()
            }

            getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit(){
                putString("language", selectedLanguageName)
            }
        }
        getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit(){
            putString("local", selectedLocal)
        }
        val locale1 = Locale(selectedLocal)
        val res = resources
        val dm = res.displayMetrics
        val conf = res.configuration
        // The default locale, layout direction and locale are all set before updateConfiguration,
        // so right-to-left languages also flip the layout.
        Locale.setDefault(locale1)
        conf.setLayoutDirection(locale1)
        conf.setLocale(locale1)
        res.updateConfiguration(conf, dm)
    }

    fun applyWindowInsets(){

        // The flags are ORed into the existing value, so flags set elsewhere are kept. Content
        // draws under a transparent status bar with dark icons.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val rect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rect)

        // The listener on rootMain supplies the inset padding after decor fitting is turned off.
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.rootMain, WindowInsetsListenerScreenShot())
    }


    var bottomMenuSettings: DrawerBinding? = null

    fun updateBottomBarVisibility() {

        // A single menu entry needs no bar, so the bar is shown only for two or more items.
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

        // Bar visibility depends on the menu settings, so it is updated only once they exist, and
        // on the UI thread because this callback may arrive off it.
        if (bottomMenuSettings != null) {
            runOnUiThread {
                updateBottomBarVisibility()
            }
        }
    }



    override fun onBottomBarVisible(v: View) {
    }


    override fun onMenuItemSelected(item: BottomMenuItem, index: Int) {
        // Ignores indexes that have no fragment, so a menu longer than menuFragments does not
        // crash.
        if (menuFragments.size > index)
            showFragment(menuFragments[index], true)
    }

    override fun onBottomBarLog(msg: String) {
        AppUtils.error("BottomBar", msg)
    }

    fun showExitSheet() {
        val meshBottomSheet = AccountSheetFragment()
        val bundle = Bundle()
        bundle.putString("bottom_sheet_screen", "exit")
        meshBottomSheet.arguments = bundle
        meshBottomSheet.show(supportFragmentManager, meshBottomSheet.tag)
        // The callback is set after show(), so it only runs when the sheet is dismissed.
        meshBottomSheet.onDismissCallback = ExitSheetCallback(meshBottomSheet, this)
    }

    fun showFragment(fragment: Fragment, refresh: Boolean) {
        try {
            mBinding.amsViewFragment.a(fragment, refresh)
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppUtils.error(
            javaClass.name,
            "Inside Activuty Result home"
        )
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * currentIndex holds the id of the last clicked view, not a list position. A click on a new
     * item switches fragments. A repeat click on the same item reloads its current page.
     */
    override fun onBottomBarClick(v: View) {
        try {
            setFabVisibility(View.VISIBLE)
            if (currentIndex != v.id) {
                showFragmentAt(v.id)
                currentFragment = mBinding.amsViewFragment.b(v.id)
                if (currentFragment != null) {
                    // The chat screen hides the floating button, which every other tab shows
                    // again.
                    if (currentFragment is ChatFragment) {
                        val chatFragment = currentFragment as ChatFragment
                        chatFragment.chatView!!.a(
                            chatFragment.requireContext(),
                            chatFragment.requireActivity()
                        )
                        setFabVisibility(View.GONE)
                    }
                }
            } else {
                showFragmentAt(v.id)
                mBinding.amsViewFragment.c(v.id)
                currentFragment = mBinding.amsViewFragment.b(v.id)
                if (currentFragment != null) {
                    if (currentFragment is WebViewFragment) {
                        (currentFragment as WebViewFragment).amsWebView?.let { q ->
                            q.L?.let { q.k(it) }
                        }
                    } else if (currentFragment is DashboardFragment && hasMainMenu) {
                        homeWebViewFragment.amsWebView?.let { q ->
                            q.L?.let { q.k(it) }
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
        // Insets are reapplied in both orientations because the system bar sizes change on
        // rotation.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            applyWindowInsets()
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyWindowInsets()

        }
    }
}
