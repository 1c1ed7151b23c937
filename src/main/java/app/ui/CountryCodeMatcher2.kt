/*
 * Predicate that is true for a country whose code equals the reference's element, read fresh at
 * every call.
 */
package app.ui

import com.obdaria.moviesmafia.network.models.countries.CountryDataItem
import kotlin.jvm.internal.Ref

class CountryCodeMatcher2(private val targetCode: Ref.ObjectRef<String>) : Function1<CountryDataItem, Boolean> {
    override fun invoke(country: CountryDataItem): Boolean {
        return country.code == targetCode.element
    }
}
