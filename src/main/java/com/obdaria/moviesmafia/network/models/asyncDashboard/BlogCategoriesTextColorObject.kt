/*
 * Same shape as the background object, but here AppData is required and cannot be null.
 */
package com.obdaria.moviesmafia.network.models.asyncDashboard

data class BlogCategoriesTextColorObject(
    val app_data: AppData,
    val portal_data: String
)
