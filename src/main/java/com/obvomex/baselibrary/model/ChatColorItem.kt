package com.obvomex.baselibrary.model

/** One colour stop: a "#RRGGBB" or "#AARRGGBB" string and an opacity from 0 to 1 (null means 1). */
data class ChatColorItem(
    var color: String? = null,
    var alpha: Float? = null
)
