/*
 * Describes a side-menu entry that can hold nested entries of the same type in children. Two
 * computed properties give read-only views of existing fields, and most text fields default to
 * empty strings rather than null.
 */
package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

/** A side-menu item built in the app builder; objectId rides in item_icon_flaticon_attribution. */
data class CustomProMenus(
    val status: Int? = null,
    val item_name: String? = null,
    val item_type: String = "",
    val item_position: String? = null,
    val item_title: String = "",
    val item_icon: String? = null,
    val item_icon_type: String? = null,
    val item_icon_flaticon_color: String? = null,
    val item_icon_flaticon_attribution: String = "",
    val web_view_url: String = "",
    val ios_in_app_url: String = "",
    val individual_selected_item_id: String = "",
    val slug: String = "",
    val rest_base: String = "",
    val post_type: String? = null,
    val type: String? = null,
    val `object`: String = "",
    val value: String? = null,
    val children: List<CustomProMenus>? = null,
    val is_custom_pro: Boolean? = false
) : Serializable {
    /**
     * Never null; it is an empty string when the attribution field was not given.
     */
    val objectId: String get() = item_icon_flaticon_attribution
    /**
     * True only when is_custom_pro is exactly true; both null and false give false.
     */
    val isCustomProMenu: Boolean get() = is_custom_pro == true
}
