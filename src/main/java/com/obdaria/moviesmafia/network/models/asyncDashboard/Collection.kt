/*
 * Wraps a single href string; data-class equality compares only that string.
 */
package com.obdaria.moviesmafia.network.models.asyncDashboard

data class Collection(
    val href: String
)
