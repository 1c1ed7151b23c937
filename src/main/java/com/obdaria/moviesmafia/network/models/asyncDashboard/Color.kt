/*
 * Holds an alpha Float and a hex string that defaults to empty but accepts null.
 */
package com.obdaria.moviesmafia.network.models.asyncDashboard

data class Color(
    val alpha: Float,
    val hex: String? = ""
)
