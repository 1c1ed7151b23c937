/*
 * Runs the splash startup chain: it subscribes to a push topic, requests init data when online,
 * loads default configuration from the network or a local cache, applies it to static settings,
 * preferences and the locale, and then routes to a consent, login, store-picker or other screen.
 * Control moves from initServices (init data goes to InitDataObserver) or loadDefaultData into
 * onDefaultSuccess, then optionally through the settings call and ApiSaveObserver, into
 * postDefaultAction, loadAppOpenAd or routeByMultisite, and finally openLoginOrHome or
 * openStartScreen. State is shared through the view model's LiveData, the ApiData cache, static
 * Constants, ShopUtils and AppConfigHolder fields, and the "CMS_SHARED_PREFERENCES" file. Most
 * steps call requireContext or requireActivity, so the chain must run while the fragment is
 * attached.
 */
package app.ui

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.customerLanguage.CustomerLanguageModel
import com.obdaria.moviesmafia.network.models.defaultData.ApiVersionInfo
import com.obdaria.moviesmafia.network.models.defaultData.AppMonetizationDataItem
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import app.network.NetworkUtils
import ads.ShopUtils
import app.ads.AdLoader
import app.databinding.FragmentSplashBinding
import app.config.AppConfigHolder
import constants.Constants
import app.lib.kotlin.ViewUtils
import app.network.Resource
import app.prefs.PreferenceUtils
import app.startup2.AppEnvironment
import app.startup2.ApiConfig
import app.viewmodel.SplashViewModel
import app.viewmodel.getDefaultData
import app.viewmodel.getSettings
import app.viewmodel.getInitData
import app.repository.SplashRepository
import app.ui2.BaseFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * SplashFragment
 * ─────────────────────────────────────────────────────────────────────────────
 * Splash screen.
 *
 * Init chain:
 *   1. initServices()       → FCM setup + /api/init
 *   2. loadDefaultData()    → /api/default  (theme, app config, languages)
 *   3. routing              → openLoginOrHome() / openStartScreen() / etc.
 */
class SplashFragment : BaseFragment<SplashViewModel, ViewBinding, SplashRepository>() {

    /**
     * One loader per fragment instance; loadAppOpenAd overwrites its adUnitId before each load, so
     * only the id of the latest attempt is kept.
     */
    val adLoader = AdLoader()

    companion object {
        // Index of the first app-open ad tried; postDefaultAction passes it with the filtered
        // list, and OnAdLoadCallback receives the same index and list.
        const val DEFAULT_INDEX = 0

        /**
         * Loads the app-open ad at [index] of [list] using [AdLoader].
         */
        fun loadAppOpenAd(
            index: Int,
            defaultData: DefaultData,
            fragment: SplashFragment,
            list: List<AppMonetizationDataItem>
        ) {
            // list[index] throws if index is outside the list; the caller passes DEFAULT_INDEX
            // only after checking that the list is not empty.
            fragment.adLoader.adUnitId = list[index].android_ad_unit_id
            // requireActivity throws if the fragment is no longer attached when this runs.
            fragment.adLoader.loadAd(
                fragment.requireActivity(),
                OnAdLoadCallback(index, defaultData, fragment, list)
            )
        }

        /**
         * Decides which screen to open after the splash/ads have completed.
         *  - If multisite is disabled → openLoginOrHome
         *  - If multisite is enabled  → compare device country with connected stores
         */
        fun routeByMultisite(fragment: SplashFragment, defaultData: DefaultData) {
            // Every branch below ends in openLoginOrHome or openStartScreen; any exception thrown
            // on the way is handled by the catch at the end.
            try {
                // When ShopUtils is already initialized, the multisite check is skipped entirely
                // and login or home opens.
                if (!ShopUtils.initialized) {
                    // A null anywhere in this chain makes the comparison false, so missing theme
                    // data counts as multisite disabled.
                    val isMultisiteEnabled =
                        defaultData.theme?.subscription_add_ons
                            ?.multisite_support_feature?.status == 1

                    if (isMultisiteEnabled) {
                        val stores = defaultData.multisite_connected_stores

                        // With a null or empty store list there is nothing to compare against the
                        // device country.
                        if (stores.isNullOrEmpty()) {
                            fragment.openLoginOrHome(defaultData)
                        } else {
                            val storeList = stores.toList()

                            // A null context, configuration or locale throws here; the catch below
                            // then opens login or home as without multisite, while the splash is
                            // still shown.
                            val deviceCountry: String =
                                fragment.context
                                    ?.resources
                                    ?.configuration
                                    ?.locale
                                    ?.country!!

                            // match counts stores whose country_iso equals the device country
                            // ignoring case, and clientId and appName keep the values of the last
                            // matching store. Example: device country "US" with stores "US", "us",
                            // "DE" gives match 2.
                            var match = 0
                            var clientId = ""
                            var appName: String? = ""

                            storeList.forEach { store ->
                                if (deviceCountry.equals(store.country_iso, ignoreCase = true)) {
                                    match++
                                    clientId = store.client_id
                                    appName = store.app_name
                                }
                            }

                            // Exactly one store matches; both branches read their flags from
                            // stores[0], the first store in the list, not from the matched store.
                            if (match == 1 && clientId != null) {
                                // Single match for device country — show store picker if flagged.
                                if (stores[0].show_on_every_launch == 1) {
                                    fragment.openStartScreen()
                                } else {
                                    fragment.openLoginOrHome(defaultData)
                                }
                            } else {
                                // No match or multiple matches.
                                if (stores[0].show_on_every_launch == 1) {
                                    fragment.openStartScreen()
                                } else if (stores[0].show_on_first_launch == 1) {
                                    val prefs = fragment.requireContext()
                                        .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                                    // The "multiSite" flag defaults to false, so the picker opens
                                    // until something sets it true; this file only reads it.
                                    if (!prefs.getBoolean("multiSite", false)) {
                                        fragment.openStartScreen()
                                    } else {
                                        fragment.openLoginOrHome(defaultData)
                                    }
                                } else {
                                    fragment.openLoginOrHome(defaultData)
                                }
                            }
                        }
                    } else {
                        fragment.openLoginOrHome(defaultData)
                    }
                } else {
                    fragment.openLoginOrHome(defaultData)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The isAdded check is needed because openLoginOrHome calls requireContext; when
                // detached, the exception is only printed and no screen opens.
                if (fragment.isAdded) fragment.openLoginOrHome(defaultData)
            }
        }
    }

    // ── BaseFragment overrides ────────────────────────────────────────────────

    override fun getApp(): Application = requireActivity().application

    /**
     * Inflates without attaching to container; the layout root must be a FrameLayout or the cast
     * below throws.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_splash, container, false)
            ?: throw NullPointerException("rootView")
        return FragmentSplashBinding.bind(view as FrameLayout)
    }

    /**
     * The repository wraps the API built by NetworkUtils.createDefaultApi with the deferredTasks
     * from BaseFragment.
     */
    override fun createRepository(): SplashRepository =
        SplashRepository(NetworkUtils.createDefaultApi(deferredTasks))

    override fun getViewModelClass(): Class<SplashViewModel> =
        SplashViewModel::class.java

    // ── Fragment-transaction navigation ───────────────────────────────────────

    /**
     * Replace the container with [fragment], adding the transaction to the back stack.
     */
    fun replaceFragment(fragment: Fragment) {
        // Adding to the back stack means pressing back returns to the splash; commit throws if it
        // runs after the activity has saved its state.
        val txn = requireActivity().supportFragmentManager.beginTransaction()
        txn.replace(R.id.container, fragment)
        txn.addToBackStack(null)
        txn.commit()
    }

    // ── Connectivity ──────────────────────────────────────────────────────────

    fun loadDefaultData() {
        // Chooses between a fresh network load and the cached copy, and in both cases continues in
        // onDefaultSuccess.
        val context = requireContext()

        // checkInternet decides the path; the same context is used for both the check and the
        // cache read.
        if (checkInternet(context, this)) {
            // ── Online path ───────────────────────────────────────────────────
            val dashboardUrl: String
            val vm = viewModel as SplashViewModel
            dashboardUrl = Constants.baseUrl + "/api/default"
            // The request runs in viewModelScope and its result reaches this fragment only through
            // vm.defaultData, observed with viewLifecycleOwner so updates stop once the view is
            // destroyed.
            vm.viewModelScope.launch {
                vm.getDefaultData(dashboardUrl)
            }
            // On Error the splash stays shown, and the init timestamp saved for this load is
            // dropped so that the next start loads the default data again.
            vm.defaultData.observe(viewLifecycleOwner, Observer { resource: Resource<DefaultData>? ->
                if (resource != null) {
                    // Any Resource other than Success or Error is ignored, so the splash keeps
                    // waiting for a later value.
                    if (resource is Resource.Success) {
                        val body = resource.data
                        // ShopUtils.apiV2Store mirrors the api_v2_status flag of this response.
                        ShopUtils.apiV2Store = body.api_v2_status == 1
                        onDefaultSuccess(body)
                    } else if (resource is Resource.Error) {
                        PreferenceUtils.remove(requireContext(), "init_timestamp")
                    }
                }
            })
        } else {
            // ── Offline / cache path ──────────────────────────────────────────
            try {
                // ApiData.instance is created on first use; the same guard is repeated before each
                // later ApiData call in this file.
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                // An exception while reading the cache restarts at StartupFragment; a null result
                // instead reaches onDefaultSuccess, which shows an error message.
                val cached = ApiData.getDefaultData(requireContext())
                onDefaultSuccess(cached)
            } catch (e: Exception) {
                e.printStackTrace()
                // fallback: re-init flow
                replaceFragment(StartupFragment())
            }
        }
    }

    // ── Default-data success ──────────────────────────────────────────────────

    fun onDefaultSuccess(defaultData: DefaultData?) {
        // A null DefaultData only shows the error message, and no screen is opened.
        if (defaultData != null) {
            // Apply dynamic login-screen background (background thread)
            CoroutineScope(Dispatchers.IO).launch {
                val loginUserId = defaultData.theme
                    ?.loginSignupScreen?.user_id
                    ?: 0

                // The login-screen user id wins; when it is 0 or missing, the top-level user_id is
                // used instead.
                val userId = if (loginUserId == 0) defaultData.user_id else loginUserId

                // Example: aws_url "A", userId 7, app_id 3, background "bg/" and image "x.png"
                // give "A/7/3/bg/x.png"; no separator is added between the background folder and
                // the image name.
                val bgUrl = defaultData.aws_url + "/" +
                        userId + "/" +
                        defaultData.app_id + "/" +
                        defaultData.aws_directory?.loginRegister
                            ?.loginBackground?.background +
                        defaultData.theme?.loginSignupScreen?.login_screen_bg_image

                ShopUtils.loadLoginBackgroundImage(requireContext(), bgUrl)
            }

            // Persist to cache
            val defaultDataString = Gson().toJson(defaultData)
            // First save writes the response as received; the copy written further down replaces
            // it.
            if (ApiData.instance == null) ApiData.instance = ApiData()
            ApiData.instance!!.saveDefaultData(requireContext(), defaultDataString)
            // The JSON round trip gives parsedData as a separate object; later edits such as the
            // api_version_info default apply only to it, while postDefaultAction reads the
            // original defaultData.
            val parsedData = Gson().fromJson(defaultDataString, DefaultData::class.java)

            // AppConfigHolder receives the parsed copy, before api_version_info is filled in
            // below.
            AppConfigHolder.config = parsedData

            // Language setup
            val languageFeatureStatus = parsedData.theme
                ?.subscription_add_ons
                ?.language_support_feature?.status
            // Language and locale are changed only when the language feature status is exactly 1.
            if (languageFeatureStatus == 1) {
                val prefs = requireContext()
                    .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

                val savedCode: String = prefs
                    .getString("selected_language_code", "")
                    .toString()

                var defaultLanguage = savedCode
                val languages = ShopUtils.buildLanguageList()

                // An empty or "0" saved code falls back to the response language, cut at the first
                // "_"; "fr_FR" becomes "fr".
                if (defaultLanguage.isEmpty() || defaultLanguage == "0") {
                    defaultLanguage = parsedData.language.toString().split("_").first()
                }

                val languageList = ArrayList<CustomerLanguageModel>()

                // Keeps each language whose systemCode or code, cut at the first "_", equals
                // defaultLanguage ignoring case; only the first kept entry is used below.
                for (lang in languages) {
                    val systemCode = lang.systemCode.split("_").first()
                    val jsonCode = lang.code.split("_").first()
                    if (systemCode.equals(defaultLanguage, ignoreCase = true) ||
                        jsonCode.equals(defaultLanguage, ignoreCase = true)
                    ) {
                        languageList.add(lang)
                    }
                }

                val localeCode: String
                if (languageList.isNotEmpty()) {
                    // The locale code is the systemCode cut at "_" first, otherwise at "-":
                    // "de_DE" gives "de", "pt-BR" gives "pt", "en" stays "en".
                    localeCode = when {
                        languageList.first().systemCode.contains("_") ->
                            languageList.first().systemCode.split("_").first()

                        languageList.first().systemCode.contains("-") ->
                            languageList.first().systemCode.split("-").first()

                        else -> languageList.first().systemCode
                    }
                    requireContext()
                        .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                        .edit().putString("language", languageList.first().name).apply()
                } else {
                    // With no matching language, the stored name falls back to "English" and the
                    // locale to "en".
                    requireContext()
                        .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                        .edit().putString("language", "English").apply()
                    localeCode = "en"
                }

                // The "local" key keeps the code applied below, so other code can read the locale
                // chosen here.
                requireContext()
                    .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .edit().putString("local", localeCode).apply()

                // Locale.setDefault changes the process-wide default, and updateConfiguration
                // applies the locale and its layout direction to these resources, so a
                // right-to-left language also flips the layout direction.
                val locale = Locale(localeCode)
                val res = resources
                val displayMetrics: DisplayMetrics = res.displayMetrics
                Locale.setDefault(locale)
                val config = res.configuration
                config.setLayoutDirection(locale)
                config.setLocale(locale)
                res.updateConfiguration(config, displayMetrics)
            }

            // Post-default actions (async dashboard + app-open ad loading)
            val postDefaultAction: () -> Unit = {
                if (defaultData.service == 4 || defaultData.service == 5) {
                    // Only services 4 and 5 request the async dashboard, and only when its URL
                    // entry exists; its result is kept in the view model and not observed here.
                    val asyncDashboard = defaultData.api_version_info
                        ?.api_ams_wc_get_async_dashboard
                    if (asyncDashboard != null) {
                        val vm = viewModel as SplashViewModel
                        vm.viewModelScope.launch {
                            vm.getAsyncDashboard(asyncDashboard.apiUrl)
                        }
                    }
                }

                if (defaultDataString != null) {
                    // Monetization data is cached first; then only active app_open entries are
                    // used for the ad, and without them the screen is routed at once.
                    val monetizationData = defaultData.theme?.app_monetization
                        ?.app_monetization_data
                    if (monetizationData != null) {
                        if (ApiData.instance == null) ApiData.instance = ApiData()
                        ApiData.saveAppMonetizationData(requireContext(), monetizationData)

                        // Filter active app_open ads
                        val appOpenList = defaultData.theme
                            ?.app_monetization
                            ?.app_monetization_data
                            ?.filter {
                                // ad_status is compared ignoring case, but type must equal
                                // "app_open" exactly.
                                it.ad_status.equals("active", ignoreCase = true) &&
                                it.type == "app_open"
                            }

                        // With ads, routing is handed to the ad load and OnAdLoadCallback; without
                        // them, routeByMultisite runs directly.
                        if (!appOpenList.isNullOrEmpty()) {
                            loadAppOpenAd(DEFAULT_INDEX, defaultData, this, appOpenList)
                        } else {
                            routeByMultisite(this, defaultData)
                        }
                    } else {
                        routeByMultisite(this, defaultData)
                    }
                } else {
                    ViewUtils.showMessage(this, getString(R.string.some_error_occured))
                }
            }

            // Sets the static API flags before postDefaultAction runs; each base URL keeps its
            // previous value when the response does not send one.
            Constants.apiV2Enabled = parsedData.api_v2_status == 1

            Constants.apiV1BaseUrl = parsedData.api_v1_baseurl
                ?: Constants.apiV1BaseUrl

            Constants.apiV2BaseUrl = parsedData.api_v2_baseurl
                ?: Constants.apiV2BaseUrl

            // Filled in before the second cache save so that the stored copy always holds a
            // non-null api_version_info.
            if (parsedData.api_version_info == null) {
                parsedData.api_version_info = ApiVersionInfo()
            }

            if (ApiData.instance == null) ApiData.instance = ApiData()
            // Overwrites the copy saved above with parsedData, now including the filled-in
            // api_version_info.
            ApiData.instance!!.saveDefaultData(requireContext(), Gson().toJson(parsedData))

            // Service 5 defers postDefaultAction until the settings call answers through
            // ApiSaveObserver; every other service runs it at once. A missing settings URL also
            // runs it at once.
            if (parsedData.service == 5) {
                // The settings observer registered after this branch is attached whatever the
                // service is, with postDefaultAction as its action.
                val vm = viewModel as SplashViewModel
                val settingsUrl = parsedData.api_version_info
                    ?.api_ams_wc_get_all_settings
                    ?.apiUrl

                if (settingsUrl != null) {
                    vm.viewModelScope.launch {
                        vm.getSettings(settingsUrl)
                    }
                } else {
                    postDefaultAction()
                }
            } else {
                postDefaultAction()
            }

            (viewModel as SplashViewModel).settings.observe(
                viewLifecycleOwner,
                ApiSaveObserver(this, postDefaultAction)
            )
        } else {
            // Shown for a null DefaultData, which happens when the cache read returns nothing.
            ViewUtils.showMessage(this, getString(R.string.some_error_occured))
        }
    }

    // ── Screen routing ────────────────────────────────────────────────────────

    fun openStartScreen() {
        // Opens MultiSiteFragment with "fromStart" set to true, with the same back-stack behaviour
        // as replaceFragment.
        val txn = requireActivity().supportFragmentManager.beginTransaction()
        val multiSiteFragment = MultiSiteFragment()
        val arguments = Bundle()
        arguments.putBoolean("fromStart", true)
        multiSiteFragment.arguments = arguments
        txn.replace(R.id.container, multiSiteFragment)
        txn.addToBackStack(null)
        txn.commit()
    }

    fun openLoginOrHome(defaultData: DefaultData) {
        // A DefaultData without theme, subscription_add_ons, consent_form_feature or status
        // skips consent.
        val consentEnabled = defaultData.theme
            ?.subscription_add_ons
            ?.consent_form_feature
            ?.status == 1

        // Consent opens only when the feature status is 1, form_bool is 1 and the "consentData"
        // preference is not yet true.
        if (consentEnabled) {
            val formBool = defaultData.theme
                ?.subscription_add_ons
                ?.consent_form_feature
                ?.data
                ?.form_bool

            if (formBool == 1) {
                val prefs = requireContext()
                    .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                if (!prefs.getBoolean("consentData", false)) {
                    replaceFragment(ConsentFragment())
                    return
                }
            }
        }

        // Login is needed when login is the first screen or guest browsing is exactly 0; a missing
        // guest flag counts as allowed.
        val isLoginFirst = defaultData.theme
            ?.app_settings
            ?.general_settings
            ?.is_login_first_screen == 1
        val guestBrowsingDisabled = defaultData.theme
            ?.app_settings
            ?.general_settings
            ?.guest_browsing_allowed_bool == 0

        if (isLoginFirst || guestBrowsingDisabled) {
            val prefs = requireContext()
                .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            if (!prefs.getBoolean("isLoggedIn", false)) {
                // Same rule as consent: a missing disable_login_signup_module flag defaults to
                // enabled.
                val loginSignupDisabled = defaultData.theme
                    ?.app_settings
                    ?.general_settings
                    ?.disable_login_signup_module == 1

                // Login opens only when the login module is not disabled and store_authorization
                // is not 0; otherwise control falls through to the delayed post.
                if (!loginSignupDisabled && defaultData.store_authorization != 0) {
                    replaceFragment(LoginFragment())
                    return
                }
            }
        }

        // Reached when no earlier branch returned: the runnable from androidx.activity.k_2(this,
        // 6) is posted to the main thread after 1000 ms.
        Handler(Looper.getMainLooper()).postDelayed(androidx.activity.k_2(this, 6), 1000)
    }

    // ── Services ──────────────────────────────────────────────────────────────

    fun initServices() {
        try {
            // The topic name is the package name plus "-android"; "com.shop" gives
            // "com.shop-android". Failures are only printed so that init still continues.
            val suffix: String = (requireActivity().applicationContext.packageName + "-android")
            val firebaseMessaging = FirebaseMessaging.getInstance()
            firebaseMessaging.subscribeToTopic(suffix)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val context = requireContext()

        // Without a network the init call is skipped and the default data is loaded directly.
        if (ShopUtils.isNetworkConnected(context)) {
            // The init endpoint depends on AppEnvironment.environment and Constants.apiV2Enabled,
            // with any unknown environment using the last pair. apiV2Enabled is only set later in
            // onDefaultSuccess, so here it holds its earlier value.
            val initUrl = when (AppEnvironment.environment) {
                "dev" -> if (Constants.apiV2Enabled) "https://dev.v2.wordpress.api.appbuilder.example/api/init"
                else "https://dev.wordpress.api.appbuilder.example/api/wc/init"

                "test" -> if (Constants.apiV2Enabled) "https://test.v2.wordpress.api.appbuilder.example/api/init"
                else "https://test.wordpress.api.appbuilder.example/api/wc/init"

                "stage" -> if (Constants.apiV2Enabled) "https://stage.v2.wordpress.api.appbuilder.example/api/init"
                else "https://stage.wordpress.api.appbuilder.example/api/wc/init"

                else -> if (Constants.apiV2Enabled) "https://v2.wordpress.api.appbuilder.example/api/init"
                else "https://wordpress.api.appbuilder.example/api/wc/init"
            }

            val vm = viewModel as SplashViewModel
            vm.viewModelScope.launch {
                vm.getInitData(initUrl)
            }
            // The init result is handed to InitDataObserver, bound to the view lifecycle like the
            // other observers.
            vm.initData.observe(viewLifecycleOwner, InitDataObserver(this))
        } else {
            loadDefaultData()
        }
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both credentials are read as strings; "0" or an empty string counts as unset.
        val clientId = requireContext()
            .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getString("client_id", "").toString()
        val clientSecret = requireContext()
            .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getString("client_secret", "").toString()
        // start init automatically once the view is ready
        if ((clientId == "0" || clientId.isEmpty()) && (clientSecret == "0" || clientSecret.isEmpty())) {
            // Both branches call initServices; the credentials are copied into ApiConfig first
            // only when at least one of them is set.
            initServices()
        } else {
            ApiConfig.clientId = clientId
            ApiConfig.clientSecret = clientSecret
            initServices()
        }
    }
}
