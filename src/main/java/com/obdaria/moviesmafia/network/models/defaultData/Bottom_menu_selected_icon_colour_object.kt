/*
 * Both fields are nullable; by default app_data is a new App_data and portal_data is empty.
 */
package com.obdaria.moviesmafia.network.models.defaultData

data class Bottom_menu_selected_icon_colour_object(
    val app_data: App_data? = App_data(),
    val portal_data: String? = ""
)
