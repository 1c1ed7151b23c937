/*
 * Supplies address form fields, reading billing and shipping data from userProfile when
 * profileMode is true and from the standalone billing and shipping objects otherwise, with an
 * empty string when that source is null. Country getters turn a stored code into a name through
 * countries and, as a side effect, replace billingStates or shippingStates with that country's
 * states. State getters then turn a state code into a name using those lists. Countries must be
 * filled first, and each country getter read before its state getter, or the state comes back as
 * its raw code or is looked up in an older list.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obdaria.moviesmafia.network.models.countries.CountryDataItem
import com.obdaria.moviesmafia.network.models.countries.State
import com.obdaria.moviesmafia.network.models.userProfile.Billing
import com.obdaria.moviesmafia.network.models.userProfile.Shipping
import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData

class AddressFormViewModel : ViewModel() {

    /**
     * Created without an initial value, so each of these flags reads null until something sets it.
     */
    val isLoadingBilling: MutableLiveData<Boolean> = MutableLiveData()
    val isLoadingShipping: MutableLiveData<Boolean> = MutableLiveData()
    val isLoadingCountries: MutableLiveData<Boolean> = MutableLiveData()
    val isSaving: MutableLiveData<Boolean> = MutableLiveData()

    val isLoadingProfile: MutableLiveData<Boolean> = MutableLiveData()
    val isSubmitting: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Searched by code, ignoring case, in billingCountry and shippingCountry; while it is empty,
     * both of those getters return an empty string.
     */
    var countries: ArrayList<CountryDataItem> = ArrayList()
    /**
     * Replaced by billingCountry whenever it matches a country and a billing state code is set;
     * billingState reads it to name the state.
     */
    var billingStates: ArrayList<State> = ArrayList()
    /**
     * Replaced by shippingCountry the same way, and read by shippingState.
     */
    var shippingStates: ArrayList<State> = ArrayList()

    /**
     * Chooses the source for every getter below: true reads userProfile, false reads billing and
     * shipping.
     */
    var profileMode: Boolean = false
    /** Mirror of the checkout screen's account-section toggle. */
    var accountSectionVisibile: Boolean = false
    /**
     * Only read when profileMode is true; a null profile, or a null billing or shipping inside it,
     * leaves the matching fields empty.
     */
    var userProfile: UserProfileData? = null
    /**
     * Only read when profileMode is false; null leaves every billing field as an empty string.
     */
    var billing: Billing? = null
    var shipping: Shipping? = null

    val billingAddress1: String
        get() {
            var address = ""
            if (profileMode) {
                // Inside apply the receiver is the profile's Billing, so address_1 is its field
                // while address is the local being returned; the null check before the !! keeps it
                // from throwing.
                if ((userProfile?.billing != null)) userProfile!!.billing?.apply {
                    address = address_1
                }
            } else {
                billing?.apply {
                    address = address_1
                }
            }
            return address
        }

    val billingAddress2: String
        get() {
            var address = ""
            if (profileMode) {
                if ((userProfile?.billing != null)) userProfile!!.billing?.apply {
                    address = address_2
                }
            } else {
                billing?.apply {
                    address = address_2
                }
            }
            return address
        }

    val billingCompany: String
        get() {
            var company = ""
            if (profileMode) {
                if ((userProfile?.billing != null)) userProfile!!.billing?.apply {
                    // The this prefix is required because the local company shadows the receiver's
                    // property; without it the local would be assigned to itself and the getter
                    // would return an empty string.
                    company = this.company
                }
            } else {
                billing?.apply {
                    company = this.company
                }
            }
            return company
        }

    // Also loads the matched country's states into billingStates when a state code is set.
    val billingCountry: String
        get() {
            var country = ""
            var code = ""
            var stateCode = ""
            if (profileMode) {
                if ((userProfile?.billing != null)) userProfile!!.billing?.apply {
                    // Both codes come from the same source, so the state list loaded below belongs
                    // to the country being named.
                    code = this.country
                    stateCode = this.state
                }
            } else {
                billing?.apply {
                    code = this.country
                    stateCode = this.state
                }
            }
            // Matching ignores case: a stored code "us" matches a country whose code is "US" and
            // yields that country's name. With no match the result is empty and billingStates
            // keeps whatever it held before.
            val filterCountries = countries.filter { it.code.equals(code, true) }
            if (filterCountries.isNotEmpty()) {
                country = filterCountries.first().name
                // States are swapped in only when a state code exists; an empty state leaves
                // billingStates unchanged, possibly still holding another country's list.
                if (stateCode.isNotEmpty()) billingStates = filterCountries.first().states
            }
            return country
        }

    val billingEmail: String
        get() {
            var address = ""
            if (profileMode) {
                if ((userProfile?.billing != null)) userProfile!!.billing?.apply {
                    address = email
                }
            } else {
                billing?.apply {
                    address = email
                }
            }
            return address
        }

    val billingPhone: String
        get() {
            var phone = ""
            if (profileMode) {
                if ((userProfile?.billing != null)) userProfile!!.billing?.apply {
                    // this. is needed here, and for postcode and state below, because the local of
                    // the same name shadows the receiver's property.
                    phone = this.phone
                }
            } else {
                billing?.apply {
                    phone = this.phone
                }
            }
            return phone
        }

    val billingPostcode: String
        get() {
            var postcode = ""
            if (profileMode) {
                if ((userProfile?.billing != null)) userProfile!!.billing?.apply {
                    postcode = this.postcode
                }
            } else {
                billing?.apply {
                    postcode = this.postcode
                }
            }
            return postcode
        }

    val billingState: String
        get() {
            var state = ""
            if (profileMode) {
                if ((userProfile?.billing != null)) userProfile!!.billing?.apply {
                    state = this.state
                }
            } else {
                billing?.apply {
                    state = this.state
                }
            }
            // With no loaded states the stored code is returned unchanged, for example "ca" stays
            // "ca".
            if (billingStates.isEmpty()) return state
            // If billingStates holds code "CA" named "California", a stored "ca" matches ignoring
            // case and "California" is returned; a code with no match is returned as stored.
            val filterStates = billingStates.filter { it.code.equals(state, true) }
            if (filterStates.isNotEmpty()) {
                state = filterStates.first().name
            }
            return state
        }

    val billingCity: String
        get() {
            var address = ""
            if (profileMode) {
                if ((userProfile?.billing != null)) userProfile!!.billing?.apply {
                    address = city
                }
            } else {
                billing?.apply {
                    address = city
                }
            }
            return address
        }

    val billingFirstName: String
        get() {
            var address = ""
            if (profileMode) {
                if ((userProfile?.billing != null)) userProfile!!.billing?.apply {
                    address = first_name
                }
            } else {
                billing?.apply {
                    address = first_name
                }
            }
            return address
        }

    /**
     * Shipping getters follow the same pattern but read the shipping object of whichever source
     * profileMode selects.
     */
    val shippingFirstName: String
        get() {
            var address = ""
            if (profileMode) {
                if ((userProfile?.shipping != null)) userProfile!!.shipping?.apply {
                    address = first_name
                }
            } else {
                shipping?.apply {
                    address = first_name
                }
            }
            return address
        }

    val billingLastName: String
        get() {
            var address = ""
            if (profileMode) {
                if ((userProfile?.billing != null)) userProfile!!.billing?.apply {
                    address = last_name
                }
            } else {
                billing?.apply {
                    address = last_name
                }
            }
            return address
        }

    val shippingLastName: String
        get() {
            var address = ""
            if (profileMode) {
                if ((userProfile?.shipping != null)) userProfile!!.shipping?.apply {
                    address = last_name
                }
            } else {
                shipping?.apply {
                    address = last_name
                }
            }
            return address
        }

    val shippingAddress1: String
        get() {
            var address = ""
            if (profileMode) {
                if (userProfile?.shipping != null) userProfile!!.shipping?.apply {
                    address = address_1
                }
            } else {
                shipping?.apply {
                    address = address_1
                }
            }
            return address
        }

    val shippingAddress2: String
        get() {
            var address = ""
            if (profileMode) {
                if (userProfile?.shipping != null) userProfile!!.shipping?.apply {
                    address = address_2
                }
            } else {
                shipping?.apply {
                    address = address_2
                }
            }
            return address
        }

    val shippingCompany: String
        get() {
            var company = ""
            if (profileMode) {
                if (userProfile?.shipping != null) userProfile!!.shipping?.apply {
                    company = this.company
                }
            } else {
                shipping?.apply {
                    company = this.company
                }
            }
            return company
        }

    // Also loads the matched country's states into shippingStates when a state code is set.
    val shippingCountry: String
        get() {
            var country = ""
            var code = ""
            var stateCode = ""
            if (profileMode) {
                if (userProfile?.shipping != null) userProfile!!.shipping?.apply {
                    code = this.country
                    stateCode = this.state
                }
            } else {
                shipping?.apply {
                    code = this.country
                    stateCode = this.state
                }
            }
            // Same matching as billingCountry, but it fills shippingStates, so shippingState
            // depends on this getter having run for the current shipping data.
            val filterCountries = countries.filter { it.code.equals(code, true) }
            if (filterCountries.isNotEmpty()) {
                country = filterCountries.first().name
                if (stateCode.isNotEmpty()) shippingStates = filterCountries.first().states
            }
            return country
        }

    val shippingPostcode: String
        get() {
            var postcode = ""
            if (profileMode) {
                if (userProfile?.shipping != null) userProfile!!.shipping?.apply {
                    postcode = this.postcode
                }
            } else {
                shipping?.apply {
                    postcode = this.postcode
                }
            }
            return postcode
        }

    val shippingState: String
        get() {
            var state = ""
            if (profileMode) {
                if (userProfile?.shipping != null) userProfile!!.shipping?.apply {
                    state = this.state
                }
            } else {
                shipping?.apply {
                    state = this.state
                }
            }
            // Returns the raw stored code when no states are loaded; otherwise it names the code
            // from shippingStates, falling back to the code when nothing matches.
            if (shippingStates.isEmpty()) return state
            val filterStates = shippingStates.filter { it.code.equals(state, true) }
            if (filterStates.isNotEmpty()) {
                state = filterStates.first().name
            }
            return state
        }

    val shippingCity: String
        get() {
            var address = ""
            if (profileMode) {
                if (userProfile?.shipping != null) userProfile!!.shipping?.apply {
                    address = city
                }
            } else {
                shipping?.apply {
                    address = city
                }
            }
            return address
        }

}
