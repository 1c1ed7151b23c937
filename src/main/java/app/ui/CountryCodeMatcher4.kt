/*
 * Predicate that is true for a country whose code equals the shared reference's value at the time
 * of the call.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.countries.CountryDataItem
import kotlin.jvm.internal.Ref

class CountryCodeMatcher4(private val selectedCode: Ref.ObjectRef<String>) : (CountryDataItem) -> Boolean {
  override fun invoke(
    item: CountryDataItem
  ) = item.code == selectedCode.element
}
