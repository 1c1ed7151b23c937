/*
 * Flips the flag only when the list has items, and a null or empty list changes nothing.
 */
package app.ui

import androidx.compose.runtime.MutableState

class ToggleIfNonEmptyAction(private val list: ArrayList<String>?, private val flag: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        if (!list.isNullOrEmpty()) {
            flag.value = !flag.value
        }
    }
}
