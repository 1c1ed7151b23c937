/*
 * Validates the billing form and, once every required field passes, builds a Billing record and
 * hands it to the fragment. The checks run in a fixed order and stop at the first failure, which
 * shows a toast and submits nothing. Country and state names are then turned into codes by two
 * lookups: first the static country list from ApiData, then the fragment's mainCountriesList.
 * Before routing to submitBillingDetails or saveAndNavigate, the ship-to-destination setting in
 * settingsData sets flags on the ApiData instance. Everything after validation runs only when
 * settingsData is non-null.
 */
package app.ui

import android.content.Context
import android.util.Patterns
import androidx.compose.runtime.MutableState
import app.utils.ToastUtils
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.userProfile.Billing

class BillingSubmitAction(
    private val firstName: MutableState<String>,
    private val fragment: BillingDetailsFragment,
    private val lastName: MutableState<String>,
    private val email: MutableState<String>,
    private val phone: MutableState<String>,
    private val country: MutableState<String>,
    private val address: MutableState<String>,
    private val city: MutableState<String>,
    private val state: MutableState<String>,
    private val zip: MutableState<String>,
    private val company: MutableState<String>,
    private val address2: MutableState<String>
) : () -> Unit {
    /**
     * Each check sits in an else-if, so only the first failing field's message appears, and
     * nothing is submitted while any check fails.
     */
    override fun invoke() {
        if (firstName.value.isEmpty()) {
            ToastUtils.makeToast(fragment.requireContext(), fragment.getString(R.string.first_name)).show()
        } else if (lastName.value.isEmpty()) {
            ToastUtils.makeToast(
                fragment.requireContext(),
                fragment.getString(R.string.last_name)
            ).show()
        } else if (email.value.isEmpty()) {
            ToastUtils.makeToast(
                fragment.requireContext(),
                fragment.getString(R.string.email_empty)
            ).show()
        } else if (!Patterns.EMAIL_ADDRESS.matcher(
                email.value
            ).matches()
        ) {
            ToastUtils.makeToast(
                fragment.requireContext(),
                fragment.getString(R.string._valid_email)
            ).show()
        } else if (phone.value.isEmpty()) {
            ToastUtils.makeToast(
                fragment.requireContext(),
                fragment.getString(R.string.enter_phonenumber)
            ).show()
        } else if (phone.value.length < 6 || phone.value.length >= 15) {
            ToastUtils.makeToast(
                fragment.requireContext(),
                fragment.getString(R.string.valid_phone_number)
            ).show()
        } else if (country.value.isEmpty()) {
            ToastUtils.makeToast(
                fragment.requireContext(),
                fragment.getString(R.string.billing_country)
            ).show()
        } else if (address.value.isEmpty()) {
            ToastUtils.makeToast(
                fragment.requireContext(),
                fragment.getString(R.string.billing_address)
            ).show()
        } else if (city.value.isEmpty()) {
            ToastUtils.makeToast(fragment.requireContext(), fragment.getString(R.string.blilling_city)).show()
        } else if (state.value.isEmpty()) {
            ToastUtils.makeToast(
                fragment.requireContext(),
                fragment.getString(R.string.billing_state)
            ).show()
        } else if (zip.value.isEmpty()) {
            ToastUtils.makeToast(
                fragment.requireContext(),
                fragment.getString(R.string.billing_zipcode)
            ).show()
        } else {
            // Both start as the trimmed typed names. They become codes only when a lookup below
            // matches; otherwise the typed text is sent unchanged.
            var countryIso = country.value.trim()
            var stateIso = state.value.trim()
            // First lookup is a case-insensitive exact name match, so "india" would match a
            // country named "India". The first match wins, and the state is searched only within
            // that matched country.
            val staticCountry = ApiData.getAllCountries(fragment.requireContext())
                .filter { it.name.equals(country.value, true) }
            if (staticCountry.isNotEmpty()) {
                countryIso = staticCountry.first().code
                val staticState = staticCountry.first().states
                    .filter { it.name.equals(state.value, true) }
                if (staticState.isNotEmpty()) {
                    stateIso = staticState.first().code
                }
            }
            // Trimmed copies are used both inside Billing and as the separate arguments to the
            // fragment methods.
            val mFirstName = firstName.value.trim()
            val mLastName = lastName.value.trim()
            val mCompanyName = company.value.trim()
            val mEmail = email.value.trim()
            val mPhone = phone.value.trim()
            val mAddress = address.value.trim()
            val mAddress_2 = address2.value.trim()
            val mCity = city.value.trim()
            val mZip = zip.value.trim()
            // When settingsData is null, invoke ends here after validation without submitting or
            // showing anything.
            if (fragment.settingsData != null) {
                val shipTo = fragment.mainCountriesList
                // Names are compared against countryIso, which holds a code if the first lookup
                // matched and the trimmed typed name if it did not. A match here replaces it with
                // this list's code, and the state is handled the same way.
                val countries = shipTo.filter { it.name.equals(countryIso, true) }
                if (countries.isNotEmpty()) {
                    countryIso = countries.first().code
                    val states = countries.first().states
                        .filter { it.name.equals(stateIso, true) }
                    if (states.isNotEmpty()) {
                        stateIso = states.first().code
                    }
                }
                // Built after both lookups so it carries the final codes. The arguments are
                // positional and must follow Billing's constructor order.
                val billing = Billing(
                    mAddress,
                    mAddress_2,
                    mCity,
                    mCompanyName,
                    countryIso,
                    mEmail,
                    mFirstName,
                    mLastName,
                    mPhone,
                    mZip,
                    stateIso
                )
                // For the "woocommerce_ship_to_destination" setting, "shipping" sets loaded to
                // false and "billing" sets it to true, both ignoring case. Any other value, or an
                // exception in the block, sets flagF to true. If the setting is absent, no flag
                // changes.
                val shipToDest =
                    fragment.settingsData!!.filter { it.id == "woocommerce_ship_to_destination" }
                if (shipToDest.isNotEmpty()) {
                    try {
                        val dest = shipToDest.first().value.toString()
                        if (dest.equals("shipping", ignoreCase = true)) {
                            ApiData.getInstance()!!.loaded = false
                        } else if (dest.equals("billing", ignoreCase = true)) {
                            ApiData.getInstance()!!.loaded = true
                        } else {
                            ApiData.getInstance()!!.flagF = true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ApiData.getInstance()!!.flagF = true
                    }
                }
                // From the cart, a logged-in user with radioDefaultSelection goes to
                // submitBillingDetails. A logged-out user, or one without that selection, goes to
                // saveAndNavigate. Outside the cart, submitBillingDetails is always used.
                if (fragment.fromCartScreen) {
                    val sp = fragment.requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
                    )
                    // A missing "isLoggedIn" key reads as false, so it counts as logged out.
                    if (sp.getBoolean("isLoggedIn", false)) {
                        if (fragment.radioDefaultSelection) {
                            fragment.submitBillingDetails(
                                billing,
                                mFirstName,
                                mLastName,
                                mCompanyName,
                                countryIso,
                                mAddress,
                                mAddress_2,
                                mCity,
                                stateIso,
                                mZip
                            )
                        } else {
                            fragment.saveAndNavigate(
                                billing,
                                mFirstName,
                                mLastName,
                                mCompanyName,
                                countryIso,
                                mAddress,
                                mAddress_2,
                                mCity,
                                stateIso,
                                mZip
                            )
                        }
                    } else {
                        fragment.saveAndNavigate(
                            billing,
                            mFirstName,
                            mLastName,
                            mCompanyName,
                            countryIso,
                            mAddress,
                            mAddress_2,
                            mCity,
                            stateIso,
                            mZip
                        )
                    }
                } else {
                    fragment.submitBillingDetails(
                        billing,
                        mFirstName,
                        mLastName,
                        mCompanyName,
                        countryIso,
                        mAddress,
                        mAddress_2,
                        mCity,
                        stateIso,
                        mZip
                    )
                }
            }
        }
    }
}
