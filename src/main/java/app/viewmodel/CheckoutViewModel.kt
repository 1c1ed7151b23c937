/*
 * Keeps checkout field results and country data, and derives the chosen country's states from that
 * data; field loading runs in viewModelScope through CustomFieldsFetch.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.Resource
import app.repository.FieldEditorRepository
import com.obdaria.moviesmafia.network.models.checkoutFields.CheckoutFieldData
import com.obdaria.moviesmafia.network.models.countries.CountryDataItem
import com.obdaria.moviesmafia.network.models.countries.State
import kotlinx.coroutines.launch

class CheckoutViewModel(val repository: FieldEditorRepository) :
    ViewModel() {
    val checkoutFields = MutableLiveData<Resource<CheckoutFieldData>>()
    /**
     * Pair of the country list and the name to look up; read only after it is assigned.
     */
    lateinit var _countryData: Pair<List<CountryDataItem>, String>
    val states = MutableLiveData<ArrayList<State>>()

    /**
     * Takes the first country whose name equals the stored name: countries A and B with name B
     * give B's states paired with B; no match gives null with B; unassigned data gives null with
     * an empty string.
     */
    fun getStatesForCountry(): Pair<ArrayList<State>?, String> {
        return if (this::_countryData.isInitialized) {
            val countryName = _countryData.second
            val countries = _countryData.first
            val foundCountryList = arrayListOf<CountryDataItem>()
            countries.forEach { country ->
                if (country.name == countryName) {
                    foundCountryList.add(country)
                }
            }
            if (foundCountryList.isNotEmpty()) {
                foundCountryList.first().states as ArrayList<State> to countryName
            } else {
                null to countryName
            }

        }else{
            null to ""
        }
    }

    fun getCustomCheckoutFields(url: String) = viewModelScope.launch { CustomFieldsFetch(this@CheckoutViewModel, url).run() }
}
