/*
 * Flips the flag only when the list state holds items, reading the current list on each call.
 */
package app.ui

import androidx.compose.runtime.MutableState

class ToggleIfNonEmptyCallback(private val items: MutableState<ArrayList<String>>, private val flag: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        if (!items.value.isNullOrEmpty()) {
            flag.value = !flag.value
        }
    }
}
