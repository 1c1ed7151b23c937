/*
 * Text-change callback that writes new input into the held state only when every character is a
 * digit.
 */
package app.ui

import android.text.TextUtils
import kotlin.Function1
import kotlin.Unit
import androidx.compose.runtime.MutableState

    // onValueChange → only digits are accepted
class DigitsOnlyValueSetter(
        private val state: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(newValue: String) {
        // Input such as "12a" is dropped and the old value stays.
        if (TextUtils.isDigitsOnly(newValue)) {
            state.value = newValue
        }
    }
}
