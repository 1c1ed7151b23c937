/*
 * Predicate that matches a country item only when its code equals the given country code exactly.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.countries.CountryDataItem

internal class CountryCodeMatcher3(
  private val countryCode: String
) : Function1<CountryDataItem, Boolean> {
  public override fun invoke(it: CountryDataItem): Boolean = it.code == countryCode
}
