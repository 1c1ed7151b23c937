/*
 * Describes one bottom-bar tab, with its position, labels, icon settings and link targets, as a
 * Serializable value.
 */
package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

/** A bottom-bar tab; item_type picks the screen (home, cart, profile, settings, web_view …). */
data class BottomMenuItems(
    val status: Int? = null,
    val item_position: Int = 0,
    val item_name: String? = null,
    val item_type: String? = null,
    val item_title: String? = null,
    val item_icon: String? = null,
    val item_icon_type: String? = null,
    val item_icon_flaticon_color: String? = null,
    val web_view_url: String? = null,
    val invidual_selected_item_id: String = "",
    val slug: String? = null,
    val rest_base: String? = null,
    val post_type: String? = null,
    private val is_default: Int? = 0
) : Serializable {
    /**
     * Returns the private is_default flag, or 0 when it is null, so callers always get a non-null
     * Int.
     */
    fun is_default(): Int = is_default ?: 0
}
