/*
 * Holds an href, a name and a templated flag, all required at construction.
 */
package com.obdaria.moviesmafia.network.models.asyncDashboard

data class Cury(
    val href: String,
    val name: String,
    val templated: Boolean
)
