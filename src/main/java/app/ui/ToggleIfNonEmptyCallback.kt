package app.ui

import r0.h1_2

class ToggleIfNonEmptyCallback(private val items: h1_2<ArrayList<String>>, private val flag: h1_2<Boolean>) :
    () -> Unit {
    override fun invoke() {
        // The list is read from state on each click, so the check uses its current contents.
        if (!items.value.isNullOrEmpty()) {
            flag.value = !flag.value
        }
    }
}
