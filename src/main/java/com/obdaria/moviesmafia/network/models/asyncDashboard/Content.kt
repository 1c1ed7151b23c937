/*
 * Holds rendered text alongside a protected flag, both required at construction.
 */
package com.obdaria.moviesmafia.network.models.asyncDashboard

data class Content(
    val protected: Boolean,
    val rendered: String
)
