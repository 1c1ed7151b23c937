package com.obvomex.baselibrary.posts.interfaces

import java.io.Serializable

/** One entry of a list (filter group or option, tag, category), with optional children. */
class ListItem : Serializable {
    var id: String? = null
    var label: String? = null
    var link: String? = null
    var title: String? = null
    var children: List<ListItem>? = null
    /** Number of selected children of a group. */
    var isOptionSelected: Int = 0
    /**
     * Whether this option is checked; the filter view flips it in place.
     */
    var isPostSelected: Boolean = false
}
