/*
 * Holds a single href string as an immutable value with generated equality.
 */
package com.obdaria.moviesmafia.network.models.asyncDashboard

data class About(
    val href: String
)
