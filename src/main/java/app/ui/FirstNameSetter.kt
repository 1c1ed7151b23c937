/*
 * Replaces the first name state's value with each string it receives.
 */
package app.ui

import androidx.compose.runtime.MutableState

class FirstNameSetter(private val firstName: MutableState<String>): Function1<String, Unit> {
    final override fun invoke(string: String){
        firstName.value=string
    }
}
