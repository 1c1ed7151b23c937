/*
 * Bundles an integer angle, a list of Color entries, location strings and a type string.
 */
package com.obdaria.moviesmafia.network.models.asyncDashboard

data class AppData(
    val angle: Int,
    val colors: List<Color>,
    val locations: List<String>,
    val type: String
)
