/*
 * Handles submission of the shipping address form whose fields live in Compose state. When the
 * fragment's countryListMode is on, required fields are checked in a fixed order, and the first
 * empty one shows a toast and stops the submission. Once all required fields are filled, the
 * fields are trimmed, the country and state text is looked up in the shipping countries list, and
 * the result goes to the fragment's updateShippingDetails. When the mode is off,
 * updateShippingDetails receives nine empty strings instead.
 */
package app.ui

import androidx.compose.runtime.MutableState
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import app.utils.ToastUtils

/**
 * Values are read from the state holders on each invoke, so edits made after construction are
 * included.
 */
class AddressSubmitAction(
    private val fragment: ShippingDetailsFragment,
    private val firstName: MutableState<String>,
    private val lastName: MutableState<String>,
    private val country: MutableState<String>,
    private val address: MutableState<String>,
    private val city: MutableState<String>,
    private val state: MutableState<String>,
    private val zip: MutableState<String>,
    private val company: MutableState<String>,
    private val address2: MutableState<String>
) : Function0<Unit> {
    override fun invoke(){
        if (fragment.countryListMode){

            // Company and address2 are not checked and may be submitted empty. Only one toast
            // appears per call: with both names empty, only the first name message is shown.
            when {
                firstName.value.isEmpty() -> {
                    ToastUtils.makeText(
                        fragment.requireContext(),
                        fragment.getString(R.string.first_name)
                    ).show()
                }

                lastName.value.isEmpty() -> {
                    ToastUtils.makeText(
                        fragment.requireContext(),
                        fragment.getString(R.string.last_name)
                    ).show()
                }

                country.value.isEmpty() -> {
                    ToastUtils.makeText(
                        fragment.requireContext(),
                        fragment.getString(R.string.shipping_country)
                    ).show()
                }

                address.value.isEmpty() -> {
                    ToastUtils.makeText(
                        fragment.requireContext(),
                        fragment.getString(R.string.enter_shipping_address)
                    ).show()
                }

                city.value.isEmpty() -> {
                    ToastUtils.makeText(
                        fragment.requireContext(),
                        fragment.getString(R.string.shipping_city)
                    ).show()
                }

                state.value.isEmpty() -> {
                    ToastUtils.makeText(
                        fragment.requireContext(),
                        fragment.getString(R.string.shipping_state)
                    ).show()
                }

                zip.value.isEmpty() -> {
                    ToastUtils.makeText(
                        fragment.requireContext(),
                        fragment.getString(R.string.billing_zipcode)
                    ).show()
                }

                else -> {
                    // These are the fallback values: if no known country matches, the trimmed
                    // typed text is submitted as both country and state.
                    var countryCode = country.value.trim()
                    var stateCode = state.value.trim()

                    // Creates the shared ApiData instance if none exists yet, before the countries
                    // are requested.
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    val countriesList= ApiData.getShippingCountries(fragment.requireContext())
                    // Typed country and state names are replaced by their codes when they match a known entry
                    val selectedCountry=countriesList.filter { it.name.equals(country.value, ignoreCase = true) }

                    if (selectedCountry.isNotEmpty()){
                        // If several entries share the name, the first in list order supplies the
                        // code.
                        countryCode=selectedCountry.first().code
                        // The state is looked up only among the matched country's states, and the
                        // first match wins. For example, typed "texas" under a country listing
                        // Texas with code TX sends TX, while an unknown state keeps its typed
                        // text.
                        val selectedState=selectedCountry.first().states.filter { it.name.equals(state.value, ignoreCase = true) }
                        if (selectedState.isNotEmpty()){
                            stateCode=selectedState.first().code
                        }
                    }

                    fragment.updateShippingDetails(
                        firstName.value.trim(),
                        lastName.value.trim(),
                        company.value.trim(),
                        countryCode,
                        address.value.trim(),
                        address2.value.trim(),
                        city.value.trim(),
                        stateCode,
                        zip.value.trim()
                    )

                }
            }

        }else {
            fragment.updateShippingDetails("","","","","","","","","")

        }
    }
}
