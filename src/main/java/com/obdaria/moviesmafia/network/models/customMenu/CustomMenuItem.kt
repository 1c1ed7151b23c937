package com.obdaria.moviesmafia.network.models.customMenu

/** One WordPress menu entry with its sub-entries. */
data class CustomMenuItem(
    val title: String? = null,
    val type: String? = null,
    val url: String? = null,
    val post_type: String? = null,
    val `object`: String? = null,
    val object_id: String? = null,
    val children: List<CustomMenuItem> = emptyList()
)
