package com.obvomex.baselibrary.model

/** One side-menu entry; [children] are shown as its sub menu. */
class AMSSideMenuItem {
    /**
     * No field is required; instances are filled field by field after construction.
     */
    var title: String? = null
    var itemTitle: String? = null
    var type: String? = null
    var url: String? = null
    var slug: String? = null
    var status: Int? = null
    var value: String? = null
    var position: String? = null
    var postType: String? = null
    var restBase: String? = null
    var objectId: String? = null
    var objectData: String? = null
    var selectedItemId: String? = null
    var iconPath: String? = null
    var iconColor: String? = null
    var useColor: Boolean = true
    var isCustomPro: Boolean = false
    var showIcon: Boolean = true
    var selected: Boolean = false

    /** Whether a tap opens the entry even though it has children. */
    var clickable: Boolean = false
    /**
     * Null when the entry has no sub menu; entries can nest to any depth.
     */
    var children: List<AMSSideMenuItem>? = null
}
