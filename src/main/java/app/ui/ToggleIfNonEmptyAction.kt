package app.ui

import r0.h1_2

class ToggleIfNonEmptyAction(private val list: ArrayList<String>?, private val flag: h1_2<Boolean>) :
    () -> Unit {
    override fun invoke() {
        // A null or empty list leaves the flag untouched, so there is nothing to open.
        if (!list.isNullOrEmpty()) {
            flag.value = !flag.value
        }
    }
}
