/*
 * Wraps a single required rendered string, with no default value.
 */
package com.obdaria.moviesmafia.network.models.asyncDashboard

data class Title(
    val rendered: String
)
