package com.obvomex.baselibrary.model

/** A colour or gradient: its stops, the gradient angle in degrees and the kind (1 = solid). */
data class ChatColorConfig(
    var colors: List<ChatColorItem>? = null,
    var angle: Float? = null,
    var type: Int? = null
)
