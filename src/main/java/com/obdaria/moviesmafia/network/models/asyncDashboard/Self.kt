/*
 * Wraps a single required href string, with no default value.
 */
package com.obdaria.moviesmafia.network.models.asyncDashboard

data class Self(
    val href: String
)
