/*
 * Holds a required href string and Int id, neither with a default.
 */
package com.obdaria.moviesmafia.network.models.asyncDashboard

data class PredecessorVersion(
    val href: String,
    val id: Int
)
