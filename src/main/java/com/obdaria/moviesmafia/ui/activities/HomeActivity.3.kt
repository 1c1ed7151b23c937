package com.obdaria.moviesmafia.ui.activities

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import adapters.BottomBarAdapter
import chatconfig.ChatConfig
import app.cart.ui.ViewClickListener
import config.AppConfigHolder
import app.databinding.ActivityHomeBinding
import drawer.DrawerBinding
import app.chat.floating.ItemState
import fragments.DashboardFragment
import fragments.WebViewFragment
import handlers.ViewCartClickListener
import listeners.BottomBarEventListener
import ads.ShopUtils
import com.obvomex.chatlibrary.AMSChatViewImpl
import com.obdaria.moviesmafia.base.BaseActivity
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.defaultData.BottomMenuItems
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import java.util.ArrayList
import java.util.HashMap

class HomeActivity : BaseActivity(), BottomBarEventListener {
    var drawerBinding: DrawerBinding? = null
    val bottomBarAdapter = BottomBarAdapter()
    val fragments = ArrayList<Fragment>()

    val bottomMenuList = ArrayList<BottomMenuItems>()
    val bottomMenuItems = HashMap<Int, BottomMenuItems>()
    var defaultTabIndex: Int? = null
    var isFlagged = false
    lateinit var mBinding: ActivityHomeBinding
    var defaultData: DefaultData? = null
    var floatingChatValue: ItemState? = null
    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)
        mBinding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        ShopUtils.initialized = false
        // The lines after this use defaultData!!, so a null result here throws before any UI setup
        // beyond the inflated layout.
        defaultData = ApiData.getInstance().getDefaultData(this)
        val languageFeature =
            defaultData?.theme?.subscription_add_ons?.language_support_feature?.status == 1
        if (languageFeature) {
            val pref = getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE)
            val languageCode = pref.getString("selected_language_code", "").toString()
            applyLanguage(languageCode)
        }

        // Icon base urls; a missing directory is written as "null"
        ShopUtils.selectedCurrency =
            defaultData!!.aws_url + "/" + defaultData!!.aws_directory?.icons?.light + "/"
        // These ShopUtils fields hold icon base URLs despite their names; each ends with "/" so an
        // icon file name can be appended directly.
        ShopUtils.consentText =
            defaultData!!.aws_url + "/" + defaultData!!.aws_directory?.icons?.bold + "/"
        ShopUtils.selectedLanguage =
            defaultData!!.aws_url + "/" + defaultData!!.aws_directory?.icons?.regular + "/"
        // The flaticon base is scoped by user_id and app_id, unlike the light, bold and regular
        // bases above.
        ShopUtils.selectedRegion =
            defaultData!!.aws_url + "/" + defaultData!!.user_id + "/" + defaultData!!.app_id + "/" + defaultData!!.aws_directory?.icons?.flaticon + "/"
        // The bottom menu is shown only when it is enabled and at least one item has status 1; a
        // missing menu config counts as disabled.
        val bottomMenuEnabled =
            defaultData!!.theme?.app_settings?.app_bottom_menu?.let {
                it.enable_bottom_menu == 1 && it.bottom_menu_items?.any { menu -> menu.status == 1 } == true
            } ?: false
        if (bottomMenuEnabled) {
            setupBottomMenu(defaultData!!)
        } else {
            // Without a bottom menu, the pager holds exactly one fragment at index 0, shown
            // immediately below.
            mBinding.amsBottomBar.visibility = View.GONE
            val bundle = Bundle()
            val dashboardData =
                ApiData.getInstance().getDashboardData(this)?.filter { it.enable == 1 } ?: listOf()
            val selectedFragment: Fragment

            // Only a dashboard whose last enabled item is a web view with at least one entry opens
            // WebViewFragment; every other case, including an empty list, falls back to
            // DashboardFragment.
            if (dashboardData.isNotEmpty() && isWebViewLayout(dashboardData)
            ) {
                val lastItem = dashboardData[dashboardData.size - 1]
                val webViewData = lastItem.value

                if (lastItem.style.view_type == "web_view" && webViewData != null && webViewData.isNotEmpty()) {
                    bundle.putString("url", webViewData[0].target_url)
                    bundle.putBoolean("show_home_header", isHeaderEnabled())

                    bundle.putBoolean("disable_webview_header", true)

                    selectedFragment = WebViewFragment()
                } else {
                    selectedFragment = DashboardFragment()
                }
            } else {
                selectedFragment = DashboardFragment()
            }

            // The single fragment is marked as hosted from the bottom bar so it behaves like a tab
            // root.
            bundle.putBoolean("fromBottom", true)
            selectedFragment.arguments = bundle
            bottomBarAdapter.addFragment(selectedFragment, 0)
            fragments.add(selectedFragment)
            mBinding.viewPager.setViewAdapter(bottomBarAdapter)
            showFragmentAt(0)
        }
        try {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU); on
                // older versions no request is made even when the check reports it as not granted.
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

        mBinding.ivAllApps.visibility = View.GONE


        mBinding.ivAllApps.setOnClickListener(ViewClickListener(this, 4))
        try {
            val chatModulesAddon =
                defaultData?.theme?.subscription_add_ons?.customer_support_modules
            val modules =
                chatModulesAddon?.takeIf { it.status == 1 }?.data
            // Chat setup runs only when the support add-on has status 1 and lists at least one
            // module.
            if (modules != null && modules.isNotEmpty()) {
                var intercom_app_id: String? = null
                var intercom_api_key: String? = null
                var hasIntercom = false

                // The first enabled Intercom module shown on all screens is used
                for (moduleItem in modules) {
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
                    val amsChatView = AMSChatViewImpl(this)

                    // A matching module with a missing app id or API key creates the chat view but
                    // never configures or starts it.
                    if (intercom_app_id != null && intercom_api_key != null) {

                        // The shared defaults are written first so later readers of
                        // ChatConfigDefaults see the same Intercom values passed here.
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


                        // The chat must be configured before initChat, since initChat works from
                        // the config set on the view.
                        amsChatView.initChat(this, this)
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // The badge starts from the stored cart count, for example "3" for three saved products.
        updateCartBadge(ApiData.getInstance().getCartProducts(applicationContext).size.toString())
        // The floating icon is made visible when the setting is 1, but its content and visibility
        // update are applied only if some support module is enabled; the click listener is
        // attached either way.
        if (defaultData?.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showFloatingChatIcon == 1) {
            val customerSupportModule =
                defaultData?.theme?.subscription_add_ons?.customer_support_modules

            mBinding.imgChatFloat.visibility = View.VISIBLE
            val isCustomerModuleEnabled = customerSupportModule?.data?.any { it.module_status == 1 } ?: false
            if (isCustomerModuleEnabled) {
                val item: ItemState?
                item = ItemState()
                floatingChatValue = item

                // The icon URL follows the same aws_url/user_id/app_id/flaticon layout as
                // selectedRegion, plus the configured icon file name.
                item.title =
                    "${defaultData?.aws_url}/${defaultData?.user_id}/${defaultData?.app_id}/${defaultData?.aws_directory?.icons?.flaticon}/${customerSupportModule?.chatSetting?.floatingChatIconName}"

                item.color = AppConfigHolder.parseColorData(customerSupportModule?.chatSetting?.floatingChatIconBgColorObject?.app_data)


                // Get icon color
                val iconColor =
                    AppConfigHolder.parseColorData(customerSupportModule?.chatSetting?.floatingChatIconColorObject?.app_data)
                val iconColorList = iconColor?.colors
                // Only the first parsed colour is used for the icon; with no colours the icon
                // keeps its default.
                if (iconColorList != null && iconColorList.isNotEmpty()) {
                    item.icon = iconColorList[0]
                }
                // enabled is true only for the "black" icon type; any other or missing type gives
                // false.
                item.enabled = if (customerSupportModule?.chatSetting?.floatingChatIconType == "black") {
                    true
                } else {
                    false
                }

                updateChatFloatVisibility(View.VISIBLE)
                mBinding.imgChatFloat.setChatValue(item)
            }
            mBinding.imgChatFloat.setOnClickListener(ViewCartClickListener(this, 4))
        }
    }
}
