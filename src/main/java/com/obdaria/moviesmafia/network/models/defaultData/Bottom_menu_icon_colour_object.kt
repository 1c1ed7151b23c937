/*
 * Holds app_data, which is null by default, and portal_data, which is empty by default.
 */
package com.obdaria.moviesmafia.network.models.defaultData

data class Bottom_menu_icon_colour_object(
    val app_data: App_data? = null,
    val portal_data: String? = ""
)
