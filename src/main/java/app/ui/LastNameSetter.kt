/*
 * Replaces the last name state's value with each string it receives.
 */
package app.ui

import androidx.compose.runtime.MutableState

class LastNameSetter(private val lastName: MutableState<String>): Function1<String, Unit> {
    final override fun invoke(string: String){
        lastName.value=string
    }
}
