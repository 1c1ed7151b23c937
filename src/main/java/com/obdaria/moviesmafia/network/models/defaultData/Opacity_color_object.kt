/*
 * Pairs a nullable App_data with a nullable portal_data string; both default to empty values.
 */
package com.obdaria.moviesmafia.network.models.defaultData

data class Opacity_color_object(
    val app_data: App_data? = App_data(),
    val portal_data: String? = ""
)
