/*
 * Holds a required portal_data string and an optional AppData that defaults to null.
 */
package com.obdaria.moviesmafia.network.models.asyncDashboard

data class SectionButtonTextColorObject(
    val app_data: AppData? = null,
    val portal_data: String
)
