package app.ui

import androidx.lifecycle.Observer
import app.network.Resource
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.countries.CountryData

/** Stores the fetched country list for the address screens; errors and null change nothing. */
class CountriesObserver(private val fragment: ProfileFragment2) : Observer<Resource<CountryData>?> {
    override fun onChanged(value: Resource<CountryData>?) {
        // requireContext throws if the result arrives after the fragment has detached.
        if (value is Resource.Success) {
            ApiData.saveAllCountries(fragment.requireContext(), value.value)
        }
    }
}
