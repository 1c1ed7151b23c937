/*
 * Callback that writes each new string into the phone state.
 */
package app.ui

import androidx.compose.runtime.MutableState

class PhoneSetter(private val phone: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(string: String) {
        phone.value = string
    }
}
