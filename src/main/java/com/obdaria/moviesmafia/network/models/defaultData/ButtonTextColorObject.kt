/*
 * Pairs a new AppDataHeader by default with portal_data, which is empty by default.
 */
package com.obdaria.moviesmafia.network.models.defaultData

data class ButtonTextColorObject(
    val app_data: AppDataHeader? = AppDataHeader(),
    val portal_data: String? = ""
)
