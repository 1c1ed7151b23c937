/*
 * Listens for a country-list resource and, only when it is a success, stores the list through
 * ApiData.saveAllCountries using the fragment's context; loading and error states are ignored.
 */
package app.ui

import androidx.lifecycle.Observer
import app.network.Resource
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.countries.CountriesResponse

class CartBadgeObserver(private val fragment: HomeFragment) : Observer<Resource<List<CountriesResponse>>> {
    override fun onChanged(resourceResult: Resource<List<CountriesResponse>>) {
        when (resourceResult) {
            //by this on success we will set the country dynamically
            is Resource.Success -> {
                // The shared ApiData instance is created on first use before the save call.
                if (ApiData.instance == null)
                    ApiData.instance = ApiData()
                ApiData.saveAllCountries(
                    fragment.requireContext(),
                    resourceResult.data
                )

            }
            else -> {}
        }
    }
}
