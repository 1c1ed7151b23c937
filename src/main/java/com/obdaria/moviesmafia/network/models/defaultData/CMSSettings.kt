/*
 * Holds three web view flags as nullable strings rather than booleans, each empty by default.
 */
package com.obdaria.moviesmafia.network.models.defaultData

data class CMSSettings(
    val enable_web_view_interface_bool: String? = "",
    val enable_hyperlinks_on_web_view_bool: String? = "",
    val enable_form_inputs_on_web_view_bool: String? = ""
)
