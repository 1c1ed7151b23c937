/*
 * Country list predicate: returns true only when an item's code equals the given code exactly,
 * with case counting.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.countries.CountryDataItem

class CountryCodeMatcher(private val countryCode: String): Function1<CountryDataItem, Boolean> {
    final override fun invoke(countryData: CountryDataItem): Boolean {
        return countryData.code==countryCode
    }
}
