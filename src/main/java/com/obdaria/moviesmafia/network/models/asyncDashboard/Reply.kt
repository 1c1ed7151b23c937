/*
 * Holds an embeddable flag and an href string; data class equality compares both.
 */
package com.obdaria.moviesmafia.network.models.asyncDashboard

data class Reply(
    val embeddable: Boolean,
    val href: String
)
