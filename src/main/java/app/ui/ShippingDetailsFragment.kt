/*
 * A shipping address screen builds a Shipping record from typed fields or from stored billing
 * data, then either sends it to the server through the view model or saves it locally and moves to
 * the next screen. onViewCreated loads stored defaults, login and country data, reads the mode
 * flags from the arguments, sets up the title bar and observes the view model's userProfile
 * results. updateShippingDetails picks the address source from countryListMode, login state and
 * fromCartScreen, then routes to submitShippingWithLogin or saveShippingAndNavigate. The progress
 * bar shown on submission is hidden by that observer on Success or Error, and a successful update
 * signals the activity-shared AddressFormViewModel.
 */
package app.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.network.ApiInterface
import app.network.Resource
import app.databinding.ComposeRelativeBinding
import app.lib.kotlin.AppUtils
import app.lib.kotlin.ViewUtils
import app.network.NetworkUtils
import app.repository.ShippingRepository
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener
import app.utils.ToastUtils
import app.ui2.BaseFragment
import app.ui2.BaseRepository
import app.viewmodel.AddressFormViewModel
import app.viewmodel.ShippingViewModel
import app.viewmodel.UpdateShippingCoroutine
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.countries.CountryDataItem
import com.obdaria.moviesmafia.network.models.countries.State
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.login.LoginData
import com.obdaria.moviesmafia.network.models.userProfile.Shipping
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import kotlinx.coroutines.launch

class ShippingDetailsFragment : BaseFragment<ShippingViewModel, ViewBinding, ShippingRepository>() {
    /**
     * Loaded in onViewCreated, and it must be set before submitShippingWithLogin, which reads the
     * profile URL from it.
     */
    lateinit var defaultData: DefaultData
    private var loginData: LoginData? = null
    /**
     * The full country list, filled in onViewCreated, is searched by name when countryListMode is
     * on.
     */
    lateinit var mainCountriesList: ArrayList<CountryDataItem>
    var fromCartScreen: Boolean = false
    /**
     * Stays uninitialized until some branch of updateShippingDetails finds an address source, and
     * that case is checked with isInitialized before routing.
     */
    lateinit var shippingDetails: Shipping
    /**
     * Not set in this class; when true, updateShippingDetails uses the typed form fields and not
     * stored billing data.
     */
    var countryListMode: Boolean = false
    var updateProfileInCheckout: Boolean = false
    /**
     * In the cart flow for a logged-in user, true sends the address to the server and false only
     * stores it locally.
     */
    var radioDefaultSelection: Boolean = false
    /**
     * When true, saving locally returns to the previous flow through HomeActivity and does not
     * open AddressFragment.
     */
    var isEditAddress: Boolean = false

    /**
     * Scoped to the activity, so its isSubmitting and isLoadingBilling flags are shared with other
     * fragments of the same activity.
     */
    private val formViewModel: AddressFormViewModel by activityViewModels()
    override fun getApp(): Application
        = requireActivity().getApplication()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        val rootView: View = inflater.inflate(R.layout.fragment_shipping_details_compose, container, false)
        // Tracks the first view that could not be found, for the error message
        var missingId: Int = R.id.ams_compose_view
        // The lookups are nested, and missingId moves forward before each one, so the error names
        // the first absent view; if only the title bar is missing, the message names
        // ams_title_bar.
        val composeView: ComposeView? = ViewBindings.findChildViewById<ComposeView>(rootView, R.id.ams_compose_view)
        if (composeView != null) {
            missingId = R.id.ams_title_bar
            val titleBar: AMSTitleBar? = ViewBindings.findChildViewById<AMSTitleBar>(rootView, R.id.ams_title_bar)
            if (titleBar != null) {
                missingId = R.id.progress_bar
                val progressBar: ProgressBar? = ViewBindings.findChildViewById<ProgressBar>(rootView, R.id.progress_bar)
                if (progressBar != null) {
                    // The layout root must be a RelativeLayout, or this cast fails.
                    return ComposeRelativeBinding(rootView as RelativeLayout, composeView, titleBar, progressBar)
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                rootView.getResources().getResourceName(missingId)
            )
        )
    }

    override fun createRepository(): ShippingRepository {
        // The API is built with this fragment's deferredTasks.
        val apiInterface: ApiInterface = NetworkUtils.createDefaultApi(this.deferredTasks)
        return ShippingRepository(apiInterface)
    }

    override fun getViewModelClass(): Class<ShippingViewModel> {
        return ShippingViewModel::class.java
    }

    fun submitShippingWithLogin() {
        // Without stored login data this returns at once, before the progress bar is shown.
        val loginData = loginData ?: return
        val progressBar = (binding as ComposeRelativeBinding).progressBar
        progressBar.visibility = View.VISIBLE
        val viewModel: ShippingViewModel = viewModel as ShippingViewModel
        // Throws if the profile URL is missing from defaultData.
        val tokenUrl: String = defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!
        val authorizationToken = loginData.token_type + " " + loginData.access_token
        val parameters: HashMap<String, Any> = HashMap<String, Any>()
        // The request body holds the current address under the single key "shipping".
        parameters.put("shipping", shippingDetails)
        // The progress bar stays visible until the userProfile observer in onViewCreated sees
        // Success or Error.
        viewModel.viewModelScope.launch(
            block = { UpdateShippingCoroutine(viewModel, tokenUrl, authorizationToken, parameters) }
        )
    }

    fun saveShippingAndNavigate() {
        if (ApiData.Companion.instance == null) {
            ApiData.Companion.instance = ApiData()
        }
        // The shipping address is always stored locally first, whatever path follows.
        ApiData.Companion.saveLocalShippingData(requireContext(), shippingDetails)

        // Without a locally stored billing address, store the profile's billing address instead
        if (ApiData.Companion.instance == null) {
            ApiData.Companion.instance = ApiData()
        }
        val existingBilling = ApiData.Companion.getLocalBillingData(requireContext())
        // An existing local billing address is never overwritten; profile billing is copied only
        // when none is stored and the profile has one.
        if (existingBilling == null) {
            if (ApiData.Companion.instance == null) {
                ApiData.Companion.instance = ApiData()
            }
            val userProfileData = ApiData.Companion.getUserProfileData(requireContext())
            if (userProfileData != null) {
                val billing = userProfileData.billing
                if (billing != null) {
                    if (ApiData.Companion.instance == null) {
                        ApiData.Companion.instance = ApiData()
                    }
                    ApiData.Companion.saveLocalBillingData(
                        requireContext(),
                        billing
                    )
                }
            }
        }
        // Edit mode raises isSubmitting on the shared form model and notifies HomeActivity;
        // otherwise AddressFragment opens and receives the same from_cart_screen flag.
        if (this.isEditAddress) {
            this.formViewModel.isSubmitting.value = true
            (requireActivity() as HomeActivity).notifyFragmentChange(this)
        } else {
            val fragment = AddressFragment()
            fragment.arguments =
                Bundle().apply { putBoolean("from_cart_screen", this@ShippingDetailsFragment.fromCartScreen) }
            showFragment(fragment)
        }
    }

    fun updateShippingDetails(
        firstName: String,
        lastName: String,
        companyName: String,
        countryInput: String,
        address1: String,
        address2: String,
        city: String,
        stateInput: String,
        postcode: String
    ) {
        // In list mode the typed country is matched to country names, ignoring case, and the first
        // match wins; typing "france" for an item named "France" stores that item's code. States
        // are searched only inside a matched country. With no match the typed text is kept as the
        // code.
        if (this.countryListMode) {
            val filteredCountries: ArrayList<CountryDataItem> = ArrayList<CountryDataItem>()
            for (countryItem in mainCountriesList) {
                if (countryItem.name.equals(countryInput, true)) {
                    filteredCountries.add(countryItem)
                }
            }
            var resolvedCountryCode = countryInput
            var resolvedStateCode = stateInput
            if (!filteredCountries.isEmpty()) {
                val selectedCountry = filteredCountries.first()
                resolvedCountryCode = selectedCountry.code
                val filteredStates: ArrayList<State> = ArrayList<State>()
                for (state in selectedCountry.states) {
                    if (state.name.equals(stateInput, true)) {
                        filteredStates.add(state)
                    }
                }
                if (!filteredStates.isEmpty()) {
                    resolvedStateCode = filteredStates.first().code
                }
            }
            // The arguments are positional, so this order must follow the Shipping constructor's
            // parameter order.
            shippingDetails = Shipping(
                address1,
                address2,
                city,
                companyName,
                resolvedCountryCode,
                firstName,
                lastName,
                postcode,
                resolvedStateCode
            )
        } else if (loginData == null || fromCartScreen) {
            // Priority: 1. Guest local checkout billing, 2. Registered profile billing
            if (ApiData.Companion.instance == null) {
                ApiData.Companion.instance = ApiData()
            }
            var billing = ApiData.Companion.getLocalBillingData(requireContext())
            if (billing == null) {
                if (ApiData.Companion.instance == null) {
                    ApiData.Companion.instance = ApiData()
                }
                val userProfileData = ApiData.Companion.getUserProfileData(requireContext())
                billing = userProfileData?.billing
            }
            // When no billing data exists, shippingDetails keeps any value from an earlier call,
            // or stays uninitialized on the first one.
            if (billing != null) {
                shippingDetails = Shipping(
                    billing.address_1,
                    billing.address_2,
                    billing.city,
                    billing.company,
                    billing.country,
                    billing.first_name,
                    billing.last_name,
                    billing.postcode,
                    billing.state
                )
            }
        } else {
            // A logged-in user outside the cart flow gets only the profile's billing address.
            if (ApiData.Companion.instance == null) {
                ApiData.Companion.instance = ApiData()
            }
            val userProfileData = ApiData.Companion.getUserProfileData(requireContext())
            if (userProfileData != null) {
                val billing = userProfileData.billing
                if (billing != null) {
                    shippingDetails = Shipping(
                        billing.address_1,
                        billing.address_2,
                        billing.city,
                        billing.company,
                        billing.country,
                        billing.first_name,
                        billing.last_name,
                        billing.postcode,
                        billing.state
                    )
                }
            }
        }
        // Reached only when no source produced an address on any call so far; the user sees a
        // generic error and nothing is saved or sent.
        if (!this::shippingDetails.isInitialized) {
            ViewUtils.showToast(this, getString(R.string.some_error_occured))
            return
        }
        AppUtils.error(ShippingDetailsFragment::class.java.getName(), "shipping details are --------------- " + shippingDetails)
        // Outside the cart the address always goes to the server; inside the cart it goes to the
        // server only when the stored isLoggedIn flag and radioDefaultSelection are both true, and
        // otherwise it is saved locally.
        if (fromCartScreen) {
            if (requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0)
                    .getBoolean("isLoggedIn", false)
            ) {
                if (this.radioDefaultSelection) {
                    submitShippingWithLogin()
                } else {
                    saveShippingAndNavigate()
                }
            } else {
                saveShippingAndNavigate()
            }
        } else {
            submitShippingWithLogin()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // As elsewhere, the ApiData instance is created before each companion read.
        if (ApiData.Companion.instance == null) {
            ApiData.Companion.instance = ApiData()
        }
        this.defaultData = ApiData.Companion.getDefaultData(requireContext())
        if (ApiData.Companion.instance == null) {
            ApiData.Companion.instance = ApiData()
        }
        this.loginData = ApiData.Companion.getLoginData(requireContext())
        if (ApiData.Companion.instance == null) {
            ApiData.Companion.instance = ApiData()
        }
        ApiData.Companion.getSettingsData(requireContext())
        val bundle = getArguments()
        // Without arguments all four flags keep their false defaults.
        if (bundle != null) {
            fromCartScreen = bundle.getBoolean("from_cart_screen")
            updateProfileInCheckout = bundle.getBoolean("update_profile_in_checkout")
            radioDefaultSelection = bundle.getBoolean("radio_default_selection")
            isEditAddress = bundle.getBoolean("is_edit_address")
        }
        val titleBar = (binding as ComposeRelativeBinding).titleBar
        titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        titleBar.setTitleBarHeading(getString(R.string.shipping))
        // Only the back button has behaviour; search, title and right-button events are ignored.
        titleBar.setTitleBarListener(object : TitleBarListener {
            override fun onLeftButtonClick(buttonType: AMSTitleBar.LeftButton) {
                this@ShippingDetailsFragment.handleLeftButtonClick(buttonType, this@ShippingDetailsFragment)
            }

            override fun onSearchTextChanged(text: String) {
            }

            override fun onTitleClick() {
            }

            override fun onRightButtonClick(menuItem: AMSTitleBar.RightButton) {
            }
        })
        if (ApiData.Companion.instance == null) {
            ApiData.Companion.instance = ApiData()
        }
        // The cast fails if the stored countries come back as another List type.
        this.mainCountriesList = ApiData.Companion.getAllCountries(requireContext()) as ArrayList<CountryDataItem>
        (viewModel as ShippingViewModel).userProfile.observe(viewLifecycleOwner) { resource ->
            if (resource is Resource.Success<*>) {
                val progressBar = (binding as ComposeRelativeBinding).progressBar
                progressBar.visibility = View.GONE
                ToastUtils.makeText(requireContext(), getString(R.string.profile_update_success), 1).show()
                if (ApiData.Companion.instance == null) {
                    ApiData.Companion.instance = ApiData()
                }
                ApiData.Companion.saveUserProfileData(
                    requireContext(),
                    Gson().toJson(resource.value)
                )
                this@ShippingDetailsFragment.formViewModel.isLoadingBilling.setValue(true)
                (requireActivity() as HomeActivity).notifyFragmentChange(this@ShippingDetailsFragment)
            } else if (resource is Resource.Error) {
                val progressBar2 = (binding as ComposeRelativeBinding).progressBar
                progressBar2.visibility = View.GONE
                ToastUtils.makeErrorText(
                    this@ShippingDetailsFragment.requireContext(),
                    resource.errorBody?.message.toString()
                ).show()
            }
        }
        (binding as ComposeRelativeBinding).composeView.setContent {
            // The Compose content gets this fragment itself, so it can reach its fields and
            // updateShippingDetails.
            ShippingComposeContent(this@ShippingDetailsFragment)
        }
    }
}
