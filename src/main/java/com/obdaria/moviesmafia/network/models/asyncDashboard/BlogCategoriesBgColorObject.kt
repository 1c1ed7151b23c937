/*
 * Pairs an AppData that defaults to null when omitted with a required portal_data string.
 */
package com.obdaria.moviesmafia.network.models.asyncDashboard

data class BlogCategoriesBgColorObject(
    val app_data: AppData? = null,
    val portal_data: String
)
