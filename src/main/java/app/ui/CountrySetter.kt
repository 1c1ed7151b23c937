/*
 * Replaces the country state's value with each string it receives.
 */
package app.ui

import androidx.compose.runtime.MutableState

class CountrySetter(private val country: MutableState<String>) : Function1<String, Unit> {
    final override fun invoke(string: String) {
        country.value = string
    }
}
