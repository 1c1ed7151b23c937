/*
 * Runs the getting-started screen: the continue and skip buttons show a spinner and ask
 * SplashViewModel for default data, and its observer hands the result to handleDefaultData. That
 * method stores the data through ApiData and copies the API switch and base URLs into Constants.
 * It then either loads settings first (service 5) or routes at once. routeAfterMultisite chooses
 * between the multisite store picker and navigateToHome, which in turn picks consent, login or
 * HomeActivity. Flags in the CMS_SHARED_PREFERENCES file (multiSite, consentData, isLoggedIn)
 * decide whether some of those screens are skipped.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.cart.ui.NavigationClickListener
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.defaultData.ApiVersionInfo
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.defaultData.MultisiteConnectedStores
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import app.ui2.BaseFragment
import app.databinding.GettingStartedBinding
import app.repository.SplashRepository
import app.viewmodel.SplashViewModel
import app.viewmodel.getDefaultData
import app.viewmodel.getSettings
import app.network.Resource
import app.network.NetworkUtils
import constants.Constants
import app.utils.showToast as displayToast
import app.config.AppConfigHolder
import ads.ShopUtils

class GettingStartedFragment : BaseFragment<SplashViewModel, GettingStartedBinding, SplashRepository>() {
    /**
     * Supplies the application of the host activity; requireActivity throws if the fragment is not
     * attached.
     */
    override fun getApp(): Application = requireActivity().application
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): GettingStartedBinding {
        // The inflated root is not attached here because the fragment framework adds the returned
        // view to container itself.
        val binding = GettingStartedBinding.inflate(inflater, container, false)

        return binding
    }

    override fun createRepository(): SplashRepository {
        return SplashRepository(NetworkUtils.createDefaultApi(deferredTasks))
    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    /**
     * Swaps the fragment in the container and records the transaction on the back stack, so Back
     * returns to this screen.
     */
    fun replaceFragment(fragment: Fragment) {
        requireActivity().supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .addToBackStack(null)
            .commit()
    }


    /**
     * Handles fetched default data: null data just raises an error toast, while non-null data is
     * saved, mirrored into Constants and then routed, either straight away or after settings
     * arrive.
     */
    fun handleDefaultData(data: DefaultData?) {
        with(binding as GettingStartedBinding) {
            // The spinner is hidden before either branch, so the screen is not left loading after
            // a failed fetch.
            progressBar.visibility = View.GONE
        }
        if (data != null) {
            // ApiData's shared instance is created on first use; the same check repeats before
            // each later access.
            if (null == ApiData.instance) {
                ApiData.instance = ApiData()
            }
            // Serializing and parsing back gives dataObj as a separate object, so the defaults
            // filled in below change that copy and not data.
            val json = Gson().toJson(data)

            ApiData.instance!!.saveDefaultData(requireContext(), json)
            val dataObj = Gson().fromJson(
                json,
                DefaultData::class.java
            )
            AppConfigHolder.setDefaultData(dataObj)
            // Only a status of exactly 1 turns v2 on, and any other value turns it off; a null
            // base URL keeps the value Constants already held.
            Constants.apiV2Enabled = dataObj.api_v2_status == 1
            Constants.apiV1BaseUrl = dataObj.api_v1_baseurl ?: Constants.apiV1BaseUrl
            Constants.apiV2BaseUrl = dataObj.api_v2_baseurl ?: Constants.apiV2BaseUrl
            // A missing api_version_info is replaced by an empty one, so the second save always
            // writes that field.
            if (dataObj.api_version_info == null) {
                dataObj.api_version_info =
                    ApiVersionInfo()
            }
            if (null == ApiData.instance) {
                ApiData.instance = ApiData()
            }
            // This second save overwrites the first with the copy that has its defaults filled in.
            ApiData.instance!!.saveDefaultData(requireContext(), Gson().toJson(dataObj))
            // Service 5 has to load settings before routing when its settings URL is present.
            // Other services, or a missing URL, route straight away.
            if (data.service == 5 && data.api_version_info?.api_ams_wc_get_all_settings?.apiUrl != null) {
                // The condition reads the original data, which was just checked to hold this URL,
                // so the non-null assertion holds.
                val url = data.api_version_info?.api_ams_wc_get_all_settings?.apiUrl!!
                (viewModel as SplashViewModel).getSettings(url)
            } else {
                routeAfterMultisite(data)
            }
            (viewModel as SplashViewModel).settings.observe(viewLifecycleOwner) { result ->
                when (result) {
                    is Resource.Success -> {
                        if (null == ApiData.instance) {
                            ApiData.instance = ApiData()
                        }
                        // On each successful settings result, the settings are saved as JSON and
                        // routing runs with the original data; loading and error results are
                        // ignored.
                        val settings = result.value
                        ApiData.saveSettingsData(requireContext(), Gson().toJson(settings))
                        if (json != null) {
                            routeAfterMultisite(data)
                        } else {
                            displayToast(getString(R.string.some_error_occured))
                        }
                    }
                    else -> {}
                }
            }
        } else {
            displayToast(getString(R.string.some_error_occured))
        }
    }

    /**
     * Opens MultiSiteFragment with fromStart set to true in its arguments, on the back stack like
     * replaceFragment.
     */
    fun openFromStartFragment() {
        val fragmentManager = requireActivity().supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()

        val fragment = MultiSiteFragment()
        val bundle = Bundle()
        bundle.putBoolean("fromStart", true)
        fragment.arguments = bundle

        fragmentTransaction.replace(R.id.container, fragment)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    /**
     * Decides between the store picker and navigateToHome; any exception, such as a missing
     * context, is printed and no navigation happens.
     */
    fun routeAfterMultisite(data: DefaultData) {
        try {
            // When ShopUtils is already initialized, the store choice is skipped entirely.
            if (!ShopUtils.isInitialized) {
                // The feature counts as on only when its nested status is exactly 1; a null
                // anywhere along the path turns it off.
                val multisiteSupportFeatureEnabled =
                    data.theme?.subscription_add_ons?.multisite_support_feature?.status == 1
                if (multisiteSupportFeatureEnabled) {
                    // A null store list is treated as empty, which leads to navigateToHome.
                    val multisiteConnectedStores: MutableList<MultisiteConnectedStores> =
                        data.multisite_connected_stores ?: mutableListOf()
                    if (multisiteConnectedStores.isNotEmpty()) {
                        // copy of the multisite store list
                        val multisiteConnectedStoresCopy = multisiteConnectedStores.toMutableList()
                        var storeId: String? = ""
                        var appName: String? = ""
                        var foundCount = 0

                        // The country comes from the device locale; with no context the !! throws,
                        // and the catch below ends routing.
                        val countryCode: String =
                            context?.resources?.configuration?.locale?.country!!
                        // Stores are matched on country case-insensitively, so locale US matches
                        // us; each match raises foundCount, and the last match's client_id and
                        // app_name are kept.
                        for (storeId1 in multisiteConnectedStoresCopy) {
                            if (countryCode.equals(
                                    storeId1.country_iso,
                                    true
                                )
                            ) {
                                storeId = storeId1.client_id
                                appName = storeId1.app_name
                                foundCount++
                            }
                        }

                        // Exactly one match: the picker opens only if the first listed store, not
                        // the matched one, has show_on_every_launch set to 1.
                        if (foundCount == 1 && storeId != null) {
                            if (multisiteConnectedStores[0].show_on_every_launch == 1) {
                                openFromStartFragment()
                            } else {
                                navigateToHome(data)
                            }
                        } else {
                            // No match or several: show_on_every_launch still forces the picker;
                            // otherwise show_on_first_launch shows it while the multiSite flag is
                            // false or absent. Example: two matches, every-launch 0, first-launch
                            // 1 and no multiSite flag, so the picker opens.
                            if (multisiteConnectedStores[0].show_on_every_launch == 1) {
                                openFromStartFragment()
                            } else {
                                if (multisiteConnectedStores[0].show_on_first_launch == 1 &&
                                    !requireContext().getSharedPreferences(
                                        "CMS_SHARED_PREFERENCES",
                                        Context.MODE_PRIVATE
                                    )
                                        .getBoolean("multiSite", false)
                                ) {
                                    openFromStartFragment()
                                } else {
                                    navigateToHome(data)
                                }
                            }
                        }
                    } else {
                        navigateToHome(data)
                    }
                } else {
                    navigateToHome(data)
                }
            } else {
                navigateToHome(data)
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Order of checks: consent first, then login, then home. Consent needs both its status and
     * form_bool to be 1; a null value for either of them skips consent.
     */
    fun navigateToHome(data: DefaultData) {
        // A stored consentData of true skips the consent screen even when the feature is on.
        if (data.theme?.subscription_add_ons?.consent_form_feature?.status == 1
            && data.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool == 1
            && !requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            )
                .getBoolean(
                    "consentData", false
                )
        ) {
            replaceFragment(ConsentFragment())
        } else if (data.theme?.app_settings?.general_settings?.is_login_first_screen == 1 &&
            !requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            )
                .getBoolean("isLoggedIn", false) && data.store_authorization != 0
        ) {
            // Reached when login is set as the first screen, isLoggedIn is false or absent, and
            // store_authorization is anything other than 0.
            replaceFragment(LoginFragment())
        } else {
            // isAdded guards requireActivity, which would throw once the fragment is detached.
            if (isAdded) {
                val activity = requireActivity()
                val intent = Intent(activity, HomeActivity::class.java)
                // These flags clear the existing task, and finish ends this activity, so Back
                // cannot return to onboarding.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(intent)
                activity.finish()
            }
        }
    }

    @SuppressLint("HardwareIds")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fetched default data goes to handleDefaultData, which hides the progress and routes.
        (viewModel as SplashViewModel).defaultData.observe(viewLifecycleOwner, DefaultDataObserver(this))
        // Observing with viewLifecycleOwner ties the observer to the view, so it stops receiving
        // results once the view is destroyed.
        with(binding as GettingStartedBinding) {

            // Continue and skip behave the same: they show the spinner and request default data
            // from Constants.endProd, and handleDefaultData hides the spinner when the result
            // arrives.
            btnContinue.setOnClickListener {
                binding.progressBar.visibility = View.VISIBLE
                (viewModel as SplashViewModel).getDefaultData(Constants.endProd)
            }


            tvSkip.setOnClickListener {
                binding.progressBar.visibility = View.VISIBLE
                (viewModel as SplashViewModel).getDefaultData(Constants.endProd)
            }

            // Mended: nothing set the web sign-in (NavigationClickListener's default branch) on this screen.
            btnSignIn.setOnClickListener(NavigationClickListener(this@GettingStartedFragment, 4))
        }
    }
}
