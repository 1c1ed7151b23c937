/*
 * Holds a required portal_data string and an AppData defaulting to null.
 */
package com.obdaria.moviesmafia.network.models.asyncDashboard

data class CategoriesTextFontColorObject(
    val app_data: AppData? = null,
    val portal_data: String
)
