/*
 * Replaces the company name state's value with each string it receives.
 */
package app.ui

import androidx.compose.runtime.MutableState

class CompanyNameSetter(private val companyName: MutableState<String>): Function1<String, Unit> {
    final override fun invoke(string: String){
        companyName.value=string
    }
}
