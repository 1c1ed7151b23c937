/*
 * Pairs a required portal_data string with an AppData that defaults to null.
 */
package com.obdaria.moviesmafia.network.models.asyncDashboard

data class CategoriesSolidTextColorObject(
    val app_data: AppData? = null,
    val portal_data: String
)
