/*
 * Pairs portal_data text with an AppData that, here, is required and non-null.
 */
package com.obdaria.moviesmafia.network.models.asyncDashboard

data class CategoriesTextBgColorObject(
    val app_data: AppData,
    val portal_data: String
)
