/*
 * Unlike the other color objects here, app_data is non-null with no default, so it must always be
 * supplied.
 */
package com.obdaria.moviesmafia.network.models.asyncDashboard

data class SectionHeadingColorObject(
    val app_data: AppData,
    val portal_data: String
)
