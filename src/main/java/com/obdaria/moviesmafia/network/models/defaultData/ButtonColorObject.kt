/*
 * Pairs an AppDataHeader, created fresh by default, with portal_data, which is empty by default.
 */
package com.obdaria.moviesmafia.network.models.defaultData

data class ButtonColorObject(
    val app_data: AppDataHeader? = AppDataHeader(),
    val portal_data: String? = ""
)
