/*
 * Shows a retry image while the startup configuration loads, then decides which screen the app
 * opens with. fetchDefaultData asks the view model for default data when online, or reads the
 * stored copy from ApiData when offline. Both paths end in applyDefaultData, which stores the
 * data, applies language and API base URL settings, and may wait for a settings result before
 * running a continuation. The continuation plays active app-open ads one after another, then
 * checkMultisiteAndNavigate and openNextScreen replace the container with a multisite, consent,
 * login or home fragment. Shared state lives in Constants, the ApiData singleton, AppConfigHolder
 * and the "CMS_SHARED_PREFERENCES" preferences.
 */
package app.ui

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.defaultData.ApiVersionInfo
import com.obdaria.moviesmafia.network.models.defaultData.AppMonetizationDataItem
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import com.obdaria.moviesmafia.ui.activities.MainActivity
import java.util.Locale
import app.ads.AdLoader
import app.network.ApiInterface
import app.network.Resource
import drawer.DrawerBinding
import app.config.AppConfigHolder
import constants.Constants
import app.databinding.RefreshImageBinding
import app.utils.showToast
import app.network.NetworkUtils
import app.repository.DefaultErrorRepository
import app.ui2.BaseFragment
import app.ui2.BaseRepository
import ads.ShopUtils
import app.viewmodel.DefaultErrorViewModel
import app.viewmodel.getAsyncDashboard

class StartupFragment : BaseFragment<DefaultErrorViewModel, RefreshImageBinding, BaseRepository>(), DrawerBinding{

    /**
     * One AdLoader serves every app-open ad; showAppOpenAd sets its adUnitId again before each
     * show.
     */
    val interstitialAd = AdLoader()
    /**
     * Does nothing once the fragment is detached. Under MainActivity it restarts the whole startup
     * fetch. Under any other host it notifies HomeActivity, if that is the host, before running
     * the removal callback.
     */
    override fun handleHandleRemoveDefault(removeDefaultFragment: () -> Unit) {
        if(isAdded){
            if(requireActivity() is MainActivity){
                fetchDefaultData()
            }else{
                if(isAdded){
                    if(requireActivity() is HomeActivity){
                        (requireActivity() as HomeActivity).notifyFragmentChange(this)
                    }
                }
                removeDefaultFragment.invoke()
            }
        }
    }

    override fun getApp(): Application { return requireActivity().application }
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RefreshImageBinding {
        return RefreshImageBinding.inflate(inflater, container,false)
    }

    override fun createRepository(): BaseRepository {
        // The API built from deferredTasks is cast to ApiInterface and becomes the repository the
        // view model's requests go through.
        return DefaultErrorRepository(NetworkUtils.createDefaultApi(deferredTasks) as ApiInterface)
    }

    override fun getViewModelClass(): Class<DefaultErrorViewModel> {
        return DefaultErrorViewModel::class.java
    }
    /**
     * Any host that is not HomeActivity is cast to MainActivity here. The back callback is always
     * enabled, so back presses never reach the default handling; under MainActivity they do
     * nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set the fragment as the controller
        if (requireActivity() is HomeActivity) {
            (requireActivity() as HomeActivity).bottomMenuSettings = this
        } else {
            (requireActivity() as MainActivity).controller = this
        }

        // Handle back press
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {

            override fun handleOnBackPressed() {
                // Handle what happens on Back Press
                try {
                    if(requireActivity() is HomeActivity){
                        (requireActivity() as HomeActivity).showExitSheet()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

    }
    /**
     * The image tells the user whether the network is down or the API timed out. Pull-to-refresh
     * is enabled only when a connection exists, because a refresh always refetches.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(activity is MainActivity) {
            (activity as MainActivity).mImagesGroup.visibility = View.GONE
        }
        if(ShopUtils.isNetworkConnected(requireContext())){
            binding.refreshLayout.isEnabled = true
            binding.imageView.setImageDrawable(getDrawable2(R.drawable.ic_api_timeout))
        }else{
            binding.refreshLayout.isEnabled = false
            binding.imageView.setImageDrawable(getDrawable2(R.drawable.img_no_internet))
        }

        // Each pull runs the full startup flow again through fetchDefaultData.
        binding.refreshLayout.setOnRefreshListener { fetchDefaultData() }
    }

    /**
     * commitAllowingStateLoss lets this run from delayed or ad callbacks even after the activity
     * has saved its state.
     */
    fun addFragment(fragment: Fragment) {
        val fragmentManager: FragmentManager = requireActivity().supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container, fragment)
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * The online path depends on the view model's defaultDataResult. The offline path falls back
     * to whatever ApiData has stored, which may be null.
     */
    fun fetchDefaultData(){
        if(ShopUtils.isNetworkConnected(requireContext())){

                viewModel.getDefaultDataV2("${Constants.BASE_API_URL}/api/default")

            // Observers from an earlier refresh are removed first. Otherwise each pull would add
            // another observer, and one result would run applyDefaultData several times.
            viewModel.defaultDataResult.removeObservers(viewLifecycleOwner)
            viewModel.defaultDataResult.observe(viewLifecycleOwner, Observer { response ->
                when(response) {
                    // A null value is ignored. On success, apiV2Enabled is set to true, but
                    // applyDefaultData later overwrites it from api_v2_status.
                    null -> {}
                    is Resource.Success ->{
                        Constants.apiV2Enabled = true
                        applyDefaultData(response.data)
                    }
                    else -> {
                        // Any non-success result stops the spinner so the user can pull again; the
                        // screen itself stays as it is.
                        binding.refreshLayout.isRefreshing = false
                        println("-----------DefaultError------------")
                    }
                }
            })
        }else{
            // ApiData.instance is created lazily here and in applyDefaultData, because either path
            // may be the first to use it.
            if(ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            val defaultData = ApiData.getDefaultData(requireContext())
            applyDefaultData(defaultData)
        }
    }

    /**
     * data stays untouched and drives the continuation. defaultData is a separate copy made
     * through a Gson round trip, and it is the one that gets modified and saved again below. Null
     * data only shows an error toast.
     */
    fun applyDefaultData(data: DefaultData?) {
        if(data != null){
            val defaultData1 = Gson().toJson(data)
            if(ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            ApiData.instance!!.saveDefaultData(requireContext(), defaultData1)
            val defaultData = Gson().fromJson(defaultData1, DefaultData::class.java)

            AppConfigHolder.setDefaultData(defaultData)

            // Language handling runs only when the language support feature status is exactly 1.
            if (defaultData.theme?.subscription_add_ons?.language_support_feature?.status == 1) {
                val settings = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

                var selectedLang = settings.getString("selected_language_code", "").toString()
                val cl = ShopUtils.buildLanguageList()

                // A stored code that is empty or "0" falls back to the prefix of the data's
                // language, for example "fr_FR" becomes "fr".
                if (selectedLang.isEmpty() || selectedLang == "0") {
                    selectedLang = defaultData.language.toString()
                        .split("_")
                        .first()
                }

                // A language matches when the part before "_" of either systemCode or code equals
                // selectedLang, ignoring case. For example, "fr" matches a code of "FR_ca".
                val matchingCustomerLanguage = cl.filter {
                    it.systemCode.split("_")
                        .first()
                        .equals(selectedLang, ignoreCase = true) ||

                            it.code.split("_")
                                .first()
                                .equals(selectedLang, ignoreCase = true)
                }

                val fetchedLang: String
                val language: String

                if (matchingCustomerLanguage.isNotEmpty()) {

                    var code = matchingCustomerLanguage.first().systemCode

                    // The first match's systemCode is cut at "_" or, failing that, at "-": "en_US"
                    // gives "en", "pt-BR" gives "pt", and "de" stays "de". With no match the
                    // values fall back to English and "en".
                    fetchedLang =
                        when {
                            code.contains("_") ->
                                code.split("_").first()

                            code.contains("-") ->
                                code.split("-").first()

                            else ->
                                code
                        }

                    language =
                        matchingCustomerLanguage.first().name
                } else {
                    language = "English"
                    fetchedLang = "en"
                }

                // Save local preference
                requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .edit {
                        putString("language", language)
                    }
                requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .edit {
                        putString("local", fetchedLang)
                    }

                // Sets the process default locale and updates this fragment's resources, including
                // layout direction, so later screens pick up the chosen language.
                val locale = Locale(fetchedLang)
                val res = resources
                val dm = res.displayMetrics
                val conf = res.configuration
                Locale.setDefault(locale)
                conf.setLayoutDirection(locale)
                conf.setLocale(locale)
                res.updateConfiguration(conf, dm)
            }
            // This continuation runs either immediately or later through ApiRefreshObserver once
            // settings arrive. It reads the original data rather than the modified copy.
            val fetchAfterDownloadingCaller: (() -> Unit) = {
                // Continues the startup flow with the data as it was received.
                val isV5OrV4 = data.service == 4 || data.service == 5
                if (isV5OrV4) {
                    data.api_version_info
                        ?.api_ams_wc_get_async_dashboard
                        ?.let { info ->
                            viewModel.getAsyncDashboard(info.apiUrl)
                        }
                }

                if (defaultData1 != null) {
                    if (data.theme?.app_monetization?.app_monetization_data != null) {
                        if (ApiData.instance == null) {
                            ApiData.instance = ApiData()
                        }

                        // Save full list to storage
                        ApiData.saveAppMonetizationData(
                            requireContext(),
                            data.theme?.app_monetization?.app_monetization_data!!
                        )

                        // Only entries whose ad_status is "active" (any case) and whose type is
                        // exactly "app_open" are shown at startup.
                        val adsList = data.theme
                            ?.app_monetization
                            ?.app_monetization_data
                            ?.filter { item ->
                                item.ad_status.equals("active", true) &&
                                item.type == "app_open"
                            }

                        if (!adsList.isNullOrEmpty()) {
                            // Show the app-open ads one after another
                            showAppOpenAd(0, data, this, adsList)
                        } else {
                            checkMultisiteAndNavigate(this, data)
                        }

                    } else {
                        checkMultisiteAndNavigate(this, data)
                    }

                } else {
                    showToast(getString(R.string.some_error_occured))
                }
            }


            // V2 is enabled only when api_v2_status is exactly 1. A missing base URL keeps the
            // value Constants already holds.
            val dPage = defaultData.api_v2_status
            Constants.apiV2Enabled = dPage == 1
            Constants.apiV1BaseUrl = defaultData.api_v1_baseurl ?: Constants.apiV1BaseUrl
            Constants.apiV2BaseUrl = defaultData.api_v2_baseurl ?: Constants.apiV2BaseUrl

            // The copy gets an empty ApiVersionInfo when none was sent, so the copy saved next
            // contains one.
            if (defaultData.api_version_info == null) {
                defaultData.api_version_info = ApiVersionInfo()
            }

            if(ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            // This save overwrites the one made just above with the modified copy.
            ApiData.instance!!.saveDefaultData(requireContext(), Gson().toJson(defaultData))
            // For service 5, the settings must load before startup continues. The apiUrl is
            // read from api_version_info, which was only defaulted to an empty object above; a
            // missing settings entry continues at once, as other services do.
            if(defaultData.service == 5 && defaultData.api_version_info?.api_ams_wc_get_all_settings?.apiUrl != null){
                viewModel.getSettings(defaultData.api_version_info?.api_ams_wc_get_all_settings?.apiUrl!!)
            }
            else{
                fetchAfterDownloadingCaller.invoke()
            }
            // The observer is attached after the request starts. LiveData delivers the latest
            // value to a newly active observer, so a result that arrives before this point is not
            // lost.
            viewModel.settingsResult.removeObservers(viewLifecycleOwner)
            viewModel.settingsResult.observe(
                viewLifecycleOwner,
                ApiRefreshObserver(this, fetchAfterDownloadingCaller)
            )
        }else{
            // When data is null, the user stays on the retry screen and can pull to refresh.
            showToast(getString(R.string.some_error_occured))
        }
    }

    /**
     * Opens MultiSiteFragment with "fromStart" set to true, replacing the startup screen.
     */
    fun openStartFragment(){
        val fragmentManager: FragmentManager = requireActivity().supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        val multiSiteFragment = MultiSiteFragment()
        val bundle = Bundle()
        bundle.putBoolean("fromStart", true)
        multiSiteFragment.arguments = bundle
        fragmentTransaction.replace(R.id.container, multiSiteFragment)
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Checks run in order: consent, then login, then home. Consent and login return as soon as
     * their fragment is added.
     */
    fun openNextScreen(defaultData: DefaultData) {
        // A missing theme, subscription_add_ons, consent_form_feature, status or form_bool
        // skips consent.
        if(defaultData.theme?.subscription_add_ons?.consent_form_feature?.status?.equals(1) == true){
            if(defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool == 1){
                // ConsentFragment is shown until the "consentData" preference is true.
                if(!requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("consentData", false)){
                    addFragment(ConsentFragment())
                    return
                }
            }
        }

        // Login is required when the login-first flag is 1 or guest browsing is 0. A missing value
        // satisfies neither comparison, so it does not require login.
        val isLoginScreenEnable = defaultData.theme?.app_settings?.general_settings?.is_login_first_screen == 1

        val isGuest = defaultData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool == 0

        if(isLoginScreenEnable || isGuest){
            if(!requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)){
                // LoginFragment opens only for a user whose "isLoggedIn" preference is false, when
                // the login/signup module is not disabled (anything but 1) and store_authorization
                // is not 0.
                if(defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.equals(1) != true) {
                    if (defaultData.store_authorization != 0) {
                        addFragment(LoginFragment())
                        return
                    }
                }
            }
        }
        // Home opens after 1000 ms. The isAdded check skips it if the fragment was detached during
        // the wait.
        Handler(Looper.getMainLooper()).postDelayed({
            if (isAdded) {
                addFragment(HomeFragment())
            }
        }, 1000)
    }


    companion object {

        /**
         * Shows adsList[index] and moves on whether the ad is dismissed or fails to show. For
         * example, with two ads: index 0, then index 1, then checkMultisiteAndNavigate. Callers
         * must pass an index within the list.
         */
        fun showAppOpenAd(
            index: Int,
            defaultData: DefaultData,
            fragment: StartupFragment,
            adsList: List<AppMonetizationDataItem>
        ) {

            val adId = adsList[index].android_ad_unit_id
            fragment.interstitialAd.adUnitId = adId

            fragment.interstitialAd.show(
                fragment.requireActivity(),
                object : AdLoader.InterstitialListener {

                    override fun onAdDismissed() {
                        val nextIndex = index + 1
                        if (nextIndex < adsList.size) {
                            showAppOpenAd(nextIndex, defaultData, fragment,adsList)
                        } else {
                            checkMultisiteAndNavigate(fragment, defaultData)
                        }
                    }

                    override fun onAdFailedToShow(message: String) {

                        val nextIndex = index + 1
                        if (nextIndex < adsList.size) {
                            showAppOpenAd(nextIndex, defaultData, fragment,adsList)
                        } else {
                            checkMultisiteAndNavigate(fragment, defaultData)
                        }
                    }
                }
            )
        }

        /**
         * Any exception in the routing below is only logged, and then no screen is opened.
         */
        fun checkMultisiteAndNavigate(fragment: StartupFragment, defaultData: DefaultData) {

            try {
                // When ShopUtils.initialized is true, store selection is skipped and
                // openNextScreen runs directly.
                if (!ShopUtils.initialized) {

                    val multiSiteEnabled =
                        defaultData.theme
                            ?.subscription_add_ons
                            ?.multisite_support_feature
                            ?.status == 1


                    if (multiSiteEnabled) {

                        val multistores = defaultData.multisite_connected_stores

                        if (multistores.isNullOrEmpty()) {

                            fragment.openNextScreen(defaultData)

                        } else {

                            val stores = multistores.toMutableList()

                            // The country comes from the fragment's current configuration locale.
                            // Without a context the !! throws, and the catch below only logs it.
                            val countryKey =
                                fragment.context?.resources
                                    ?.configuration
                                    ?.locale
                                    ?.country!!

                            var matchedClientId: String? = ""
                            var count = 0

                            // Counts the stores whose country_iso equals the device country,
                            // ignoring case, and keeps the client_id of the last match.
                            stores.forEach { store ->
                                if (countryKey.equals(
                                        store.country_iso,
                                        true
                                    )
                                ) {
                                    matchedClientId = store.client_id
                                    store.app_name
                                    count++
                                }
                            }

                            // Only a single match counts. For example, "US" matching two stores,
                            // or none, gives null.
                            matchedClientId =
                                if (count == 1) matchedClientId else null

                            // Every branch reads the launch flags of the first store only. A
                            // matched store opens the picker only when show_on_every_launch is 1.
                            // Without a match, show_on_every_launch 1 opens the picker, and
                            // show_on_first_launch 1 opens it until the "multiSite" preference is
                            // true.
                            when {

                                matchedClientId != null -> {

                                    if (multistores[0].show_on_every_launch == 1) {
                                        fragment.openStartFragment()
                                    } else {
                                        fragment.openNextScreen(defaultData)
                                    }
                                }

                                multistores[0].show_on_every_launch == 1 ->
                                    fragment.openStartFragment()

                                multistores[0].show_on_first_launch == 1 -> {

                                    if (!fragment.requireContext()
                                            .getSharedPreferences(
                                                "CMS_SHARED_PREFERENCES",
                                                Context.MODE_PRIVATE
                                            )
                                            .getBoolean("multiSite", false)
                                    ) {
                                        fragment.openStartFragment()
                                    } else {
                                        fragment.openNextScreen(defaultData)
                                    }
                                }

                                else -> fragment.openNextScreen(defaultData)
                            }
                        }

                    } else {

                        fragment.openNextScreen(defaultData)
                    }

                } else {
                    fragment.openNextScreen(defaultData)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
