/*
 * Collects a billing address and either sends it to the user-profile endpoint or stores it on the
 * device before the checkout flow moves on. onViewCreated reads the launch flags from the
 * arguments and loads the cached default, settings, login and country data. It also observes the
 * view model's profile result and hands this fragment to the Compose content built from
 * CountrySelectionContent. submitBillingDetails and saveAndNavigate are the two public entry
 * points. When ApiData marks shipping as the same as billing, both copy the address into shipping,
 * and both report completion through flags on the activity-scoped AddressFormViewModel.
 */
package app.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import app.network.ApiInterface
import app.network.Resource
import app.databinding.BillingDetailsBinding
import app.network.NetworkUtils
import app.repository.BillingRepository
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener
import app.ui2.BaseFragment
import app.utils.ToastUtils
import app.viewmodel.AddressFormViewModel
import app.viewmodel.UserProfileViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.countries.CountryDataItem
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.login.LoginData
import com.obdaria.moviesmafia.network.models.settings.SettingsData
import com.obdaria.moviesmafia.network.models.userProfile.Billing
import com.obdaria.moviesmafia.network.models.userProfile.Shipping
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import java.util.ArrayList
import java.util.HashMap

/**
 * A fragment for entering the billing address.
 * The address is either sent to the user profile API or stored locally before
 * the checkout flow moves on to the next screen.
 */
class BillingDetailsFragment : BaseFragment<UserProfileViewModel, BillingDetailsBinding, BillingRepository>() {

    /**
     * Assigned in onViewCreated. submitBillingDetails reads it, so calling that method before the
     * view is created throws UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData
    var settingsData: SettingsData? = null
    /**
     * Null when no login is cached. In that case submitBillingDetails shows no progress and sends
     * nothing.
     */
    private var loginData: LoginData? = null
    var mainCountriesList: ArrayList<CountryDataItem> = ArrayList()
    /**
     * Scoped to the activity, so the loading flags set here are seen by every fragment that shares
     * this activity's AddressFormViewModel.
     */
    val checkoutViewModel by activityViewModels<AddressFormViewModel>()
    var fromCartScreen: Boolean = false
    var updateProfileInCheckout: Boolean = false
    var radioDefaultSelection: Boolean = false
    /**
     * Chooses the branch in saveAndNavigate: when true, the flow ends with notifyFragmentChange
     * instead of opening the next address screen.
     */
    private var isEditAddress = false
    /** Read by CountrySelectionContent: whether the set-as-default row shows, and its choice. */
    var showSetDefault = false
    var isDefaultBilling = false

    companion object {
        private val DEFAULT_INDEX = 0
    }

    override fun getApp(): Application = requireActivity().application

    override fun getViewModelClass(): Class<UserProfileViewModel> = UserProfileViewModel::class.java

    override fun createRepository(): BillingRepository {
        val apiService = NetworkUtils.createDefaultApi(deferredTasks) as ApiInterface
        return BillingRepository(apiService)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): BillingDetailsBinding {
        return BillingDetailsBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Retrieve arguments from the bundle
        arguments?.let { bundle ->
            fromCartScreen = bundle.getBoolean("from_cart_screen")
            updateProfileInCheckout = bundle.getBoolean("update_profile_in_checkout")
            radioDefaultSelection = bundle.getBoolean("radio_default_selection")
            isEditAddress = bundle.getBoolean("is_edit_address")
        }

        defaultData = ApiData.getDefaultData(requireContext())
        settingsData = ApiData.getSettingsData(requireContext())
        loginData = ApiData.getLoginData(requireContext())

        binding.titleBar.apply {
            setLeftButton(AMSTitleBar.LeftButton.BACK)
            setTitleBarHeading(getString(R.string.billing))
            setTitleBarListener(object : TitleBarListener {
                override fun onRightButtonClick(menu: AMSTitleBar.RightButton) {
                }

                override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
                    this@BillingDetailsFragment.handleLeftButtonClick(button, this@BillingDetailsFragment)
                }

                override fun onSearchTextChanged(textValue: String) {
                }
            })
        }

        // The cast throws ClassCastException unless the stored country list is an ArrayList.
        mainCountriesList = ApiData.getAllCountries(requireContext()) as ArrayList<CountryDataItem>

        // Only Success and Error are handled. Any other Resource state is ignored, so the progress
        // bar stays as it is until a result arrives.
        viewModel.userProfile.observe(viewLifecycleOwner, { resource ->
            when (resource) {
                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                    ToastUtils.makeToast(
                        requireContext(),
                        getString(R.string.profile_update_success),
                        Toast.LENGTH_LONG
                    ).show()
                    ApiData.saveUserProfileData(
                        requireContext(),
                        Gson().toJson(resource.value)
                    )
                    // Tells the checkout flow that billing changed, before the activity is
                    // notified of the fragment change.
                    checkoutViewModel.isLoadingBilling.value = true
                    (requireActivity() as HomeActivity).notifyFragmentChange(this)
                }

                is Resource.Error -> {
                    binding.progressBar.visibility = View.GONE
                    // When errorBody is null, toString turns the null message into the text
                    // "null".
                    ToastUtils.makeErrorToast(requireContext(), resource.errorBody?.message.toString())
                        .show()
                }
            }
        })

        // CountrySelectionContent(this) builds the composable, and the trailing () invokes it
        // inside setContent.
        binding.composeView.setContent {
            CountrySelectionContent(this@BillingDetailsFragment)()
        }
    }

    fun submitBillingDetails(
        billing: Billing?, firstName: String, lastName: String, company: String, country: String,
        address1: String, address2: String, city: String, state: String, postcode: String
    ) {
        loginData?.let { data ->
            binding.progressBar.visibility = View.VISIBLE

            // The !! throws NullPointerException if the cached default data lacks the user-profile
            // API entry at any level of the chain.
            val apiUrl = defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!
            // Builds the authorization value, e.g. token_type "Bearer" and access_token "abc" give
            // "Bearer abc".
            val token = data.token_type + " " + data.access_token

            // Create the request map with billing data
            val requestMap = HashMap<String, Any?>()
            // A null billing is still put into the map under "billing".
            requestMap["billing"] = billing

            // Send the same address as shipping when shipping follows the billing address
            if (ApiData.getInstance().isShippingSameAsBilling) {
                // Shipping is built from the separate string arguments, not copied from billing,
                // so it only matches billing if the caller passes the same values.
                val shipping = Shipping(
                    first_name = firstName,
                    last_name = lastName,
                    company = company,
                    address_1 = address1,
                    address_2 = address2,
                    city = city,
                    state = state,
                    postcode = postcode,
                    country = country
                )
                requestMap["shipping"] = shipping
            }

            // The outcome arrives through the userProfile observer registered in onViewCreated.
            viewModel.updateDetails(apiUrl, token, requestMap)
        }
    }

    fun saveAndNavigate(
        billing: Billing?, firstName: String, lastName: String, company: String, country: String,
        address1: String, address2: String, city: String, state: String, postcode: String
    ) {

        // Billing is saved locally first, whichever branch follows.
        ApiData.saveLocalBillingData(requireContext(), billing)
        if (isEditAddress) {
            // Edit mode signals a profile reload instead of opening another screen.
            checkoutViewModel.isLoadingProfile.value = true
            (requireActivity() as HomeActivity).notifyFragmentChange(this)
        } else {
            if (ApiData.getInstance().isShippingSameAsBilling) {
                val shipping = Shipping(
                    first_name = firstName,
                    last_name = lastName,
                    company = company,
                    address_1 = address1,
                    address_2 = address2,
                    city = city,
                    state = state,
                    postcode = postcode,
                    country = country
                )
                // Shipping is saved locally as well, so the shipping entry screen is skipped and
                // AddressFragment opens directly.
                ApiData.saveLocalShippingData(requireContext(), shipping)
                val fragment = AddressFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean("from_cart_screen", fromCartScreen)
                    }
                }
                showFragment(fragment)
            } else {
                // Shipping differs from billing, so the user enters it next. from_cart_screen is
                // passed along in both branches.
                val fragment = ShippingDetailsFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean("from_cart_screen", fromCartScreen)
                    }
                }
                showFragment(fragment)
            }
        }
    }
}
