/*
 * Builds the settings screen. On view creation it reads default and settings data from ApiData,
 * works out the title and left button from the arguments, and decides which options to show (chat,
 * language, multisite, currency, terms, notifications). It writes all of this into one
 * SettingsUiState and passes it to the compose settings view. onResume refreshes only the
 * notification flag and renders again. As the view's SettingsListener, the fragment opens the
 * matching fragment behind an internet check, or the system notification settings, and it supplies
 * its binding and repository to BaseFragment.
 */
package app.ui

import android.app.Application
import android.content.Context.MODE_PRIVATE
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.databinding.SettingsBinding
import app.network.NetworkUtils
import app.repository.ApiRepository
import com.obvomex.baselibrary.settings.SettingsListener
import com.obvomex.baselibrary.settings.SettingsUiState
import app.ui2.BaseFragment
import app.ui2.BaseRepository
import app.viewmodel.CheckoutViewModel2
import app.viewmodel.FlagsViewModel
import com.obvomex.baselibrary.settings.AMSSettingViewCompose
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.settings.SettingsData
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import ui.WebViewFragment

class SettingsFragment : BaseFragment<CheckoutViewModel2, SettingsBinding, BaseRepository>(), SettingsListener {

    /**
     * Stays null until onViewCreated reads it from ApiData.
     */
    var settingsItems: SettingsData? = null
    /**
     * Assigned in onViewCreated. The open* callbacks read it, so they must not run before the view
     * is created, or the lateinit access throws.
     */
    lateinit var defaultData: DefaultData
    private val flagsViewModel: FlagsViewModel by activityViewModels()
    /**
     * The one state object that onViewCreated fills and onResume updates. setUpView receives the
     * same instance each time.
     */
    val uiState = SettingsUiState()
    override fun getApp(): Application = requireActivity().application

    override fun onTitleBarAction(action: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(action, this)
    }

    override fun getViewModelClass(): Class<CheckoutViewModel2> {
        return CheckoutViewModel2::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes sure ApiData.instance exists before the default data is read.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        defaultData = ApiData.getDefaultData(requireContext())
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        settingsItems = ApiData.getSettingsData(requireContext())
        var title = getString(R.string.settings)
        var titleBarButton = AMSTitleBar.LeftButton.BACK
        try {
            val bundle = arguments
            // When fromBottom is true, HomeActivity.shouldShowMenu picks MENU or NONE. If the host
            // is not a HomeActivity, the cast throws and the outer catch swallows it. BACK and the
            // default title then stay, because the postTitle block is skipped as well.
            if (bundle != null && bundle.containsKey("fromBottom") && bundle.getBoolean("fromBottom")) {
                titleBarButton =
                    if ((requireActivity() as HomeActivity).shouldShowMenu()) AMSTitleBar.LeftButton.MENU else AMSTitleBar.LeftButton.NONE
            }
            try {
                // A postTitle argument replaces the default title only when its value is non-null.
                if (bundle != null && bundle.containsKey("postTitle")) {
                    val titleNew = bundle.getString("postTitle")
                    if (titleNew != null) {
                        title = titleNew
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
        }
        var chatAvailable = false
        var chatTitle = getString(R.string._chatwithus)
        var languageFeatureAvailable = false
        var language = ""

        // Chat and language options are only offered when subscription add-ons are present
        try {
            // Chat needs the support module status to be 1, showChatLinkInSettings to be 1, and at
            // least one data entry with module_status 1. For example, statuses 1 and 1 with
            // entries [0, 1] give chatAvailable true, while entries [0, 0] give false.
            if (defaultData.theme?.subscription_add_ons != null) {
                val supportModules = defaultData.theme?.subscription_add_ons?.customer_support_modules
                if (defaultData.theme?.subscription_add_ons?.customer_support_modules?.status == 1
                    && defaultData.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showChatLinkInSettings == 1) {
                    val hasActiveModule = supportModules?.data != null && supportModules.data.size > 0 &&
                            supportModules.data.any { it.module_status == 1 }
                    // A null link text falls back to the string resource. An empty one leaves
                    // chatTitle at its default.
                    val linkText = supportModules?.chatSetting?.chatLinkTextInSettings
                        ?: resources.getString(R.string._chatwithus)
                    if (linkText.isNotEmpty()) {
                        chatTitle = linkText
                    }
                    chatAvailable = hasActiveModule
                }

                // When the language feature is on, the stored language is read. If it is empty,
                // "English (UK)" is saved and used, so later reads see that value.
                if (defaultData.theme?.subscription_add_ons?.language_support_feature?.status == 1) {
                    languageFeatureAvailable = true
                    val sharedPreferences =
                        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE)
                    language =
                        sharedPreferences.getString("language", "").toString()
                    if (language.isEmpty()) {
                        val sharedPreferencesLanguage =
                            requireContext().getSharedPreferences(
                                "CMS_SHARED_PREFERENCES",
                                MODE_PRIVATE
                            )
                        val editor = sharedPreferencesLanguage.edit()
                        editor.putString("language", "English (UK)")
                        editor.apply()
                        language = "English (UK)"
                    }
                } else {
                    languageFeatureAvailable = false
                    language = ""
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception here clears language but keeps any flags set earlier in the try, so
            // languageFeatureAvailable can be true with an empty language.
            language = ""
        }

        var multiSite = false
        // Multisite is shown only when the feature status is 1 and at least one connected store is
        // listed.
        if (defaultData.theme?.subscription_add_ons?.multisite_support_feature?.status == 1) {
            multiSite = !defaultData.multisite_connected_stores.isNullOrEmpty()
        }

        val mergeAppName = requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES",
            MODE_PRIVATE
        ).getString(
            "MergeAppName", ""
        )
            .toString()
        var combinedSite = false
        // combinedSite becomes true only when the stored MergeAppName is exactly "0".
        if (mergeAppName.isNotEmpty() && mergeAppName == "0") {
            combinedSite = true
        }
        // A missing woocommerce_currency entry, or null settingsItems, yields an empty currency.
        val currency = this.settingsItems?.firstOrNull { it.id == "woocommerce_currency" }?.value?.toString() ?: ""
        var currencyTitle = ""
        if (currency.isNotEmpty()) {
            currencyTitle = currency
        }
        // The count is fixed at 1, so showNotifications is always true.
        val pushNotificationCount: Int? = 1
        val isNotificationMode = pushNotificationCount == 1

        with(uiState) {
            showNotifications = isNotificationMode
            showLanguageSetting = languageFeatureAvailable
            showChatSetting = chatAvailable
            // The terms link shows only when the terms URL is non-empty. openTermsScreen depends
            // on this because it reads the URL with !!.
            showTermsLink = !defaultData.theme?.app_settings?.general_settings?.website_terms_conditions_page_url.isNullOrEmpty()
            showMultiSite = multiSite
            // The currency row needs service 5 and a non-empty woocommerce_currency value.
            hasCurrencyService = defaultData.service == 5 && currency.isNotEmpty()
            this.listener = this@SettingsFragment
            this.titleBarButton = titleBarButton
            this.title = title
            version = "Version 2.1.15"
            // Holds whether the app's notifications are enabled. onResume refreshes it.
            isPackageInstalled = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
            chatMessageTitle = chatTitle
            this.language = language
            siteName = getString(R.string.site)
            siteUrl = defaultData.site_url.toString()
            this.currencyCode = currencyTitle
            pushTitle = getString(R.string.push_notification)
            getString(R.string.notifications)
            currencyImg = getString(R.string._currency)
            languageImg = getString(R.string.language)
            termsImg = getString(R.string.terms_condition)
        }
        (binding as SettingsBinding).settingsView.setUpView(uiState)
    }

    override fun onResume() {
        super.onResume()
        // The user can change notification permission in system settings, opened by
        // openNotificationSettings. Reading it again on return keeps the row current.
        uiState.isPackageInstalled = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
        (binding as SettingsBinding).settingsView.setUpView(uiState)
    }

    override fun openProfileScreen() {
        // Opens MultiSiteFragment with fromBottom and fromStart both false, and only when
        // checkInternet returns true.
        val fragment = MultiSiteFragment()
        val bundle = Bundle()
        bundle.putBoolean("fromBottom", false)
        bundle.putBoolean("fromStart", false)
        fragment.arguments = bundle
        if (checkInternet(requireContext(), this)) {
            showFragment(fragment)
        }
    }

    override fun openTermsScreen() {
        val fragment = WebViewFragment()
        val bundle = Bundle()
        // The !! throws if the terms URL is null. That cannot happen through the shown link, which
        // is hidden in that case.
        bundle.putString(
            "url",
            defaultData.theme?.app_settings?.general_settings?.website_terms_conditions_page_url!!
        )
        fragment.arguments = bundle
        if (checkInternet(requireContext(), this)) {
            showFragment(fragment)
        }
    }

    override fun openNotificationSettings() {
        val context = requireContext()
        // Sends the standard app notification settings intent, with this app's package named in
        // the package extra.
        context.startActivity(Intent().apply {
            action = "android.settings.APP_NOTIFICATION_SETTINGS"
            putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
        })
    }

    override fun openChatScreen() {
        val fragment = ChatFragment()
        // A missing chat link text becomes an empty chat_title. The settings row instead falls
        // back to the string resource.
        var title = defaultData.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.chatLinkTextInSettings
        if (title == null) {
            title = ""
        }
        val bundle = Bundle()
        bundle.putString(
            "chat_title",
            title
        )
        fragment.arguments = bundle
        if (checkInternet(requireContext(), this)) {
            showFragment(fragment)
        }

    }

    override fun openHelpScreen() {
        // This callback opens LanguageFragment, behind the same internet check.
        val fragment = LanguageFragment()
        if (checkInternet(requireContext(), this)) {
            showFragment(fragment)
        }
    }

    fun params() {}

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): SettingsBinding {
        // Inflates the layout by hand and checks for the settings_view child, throwing with its
        // resource name if it is absent. The root is cast to RelativeLayout, so the layout root
        // must be one.
        val rootView = inflater.inflate(R.layout.fragment_settings_compose, parent, false)
        val settingViewId = ViewBindings.findChildViewById<AMSSettingViewCompose>(rootView, R.id.settings_view)
        if (settingViewId == null) {
            val missingId =
                rootView.resources.getResourceName(R.id.settings_view)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        return SettingsBinding(rootView as RelativeLayout, settingViewId)
    }

    override fun createRepository(): BaseRepository {
        // The repository's API is built with the deferredTasks value from BaseFragment.
        return ApiRepository(NetworkUtils.createDefaultApi(deferredTasks))
    }
}
