package com.obvomex.baselibrary.posts.interfaces

/** Events of [com.obvomex.baselibrary.posts.AMSFilterComposeView]. */
interface FilterListener {
    /** Asks the host to push its stored selections with updateFilters(list). */
    fun updateFilters()
    /**
     * Receives the same group objects, with their selection flags changed in place.
     */
    fun applyFilters(list: List<ListItem>)
    fun onResetClicked()
    /** The selection of one group was cleared. */
    fun onClear()
}
