/*
 * Pairs an href string with a boolean embeddable flag, compared by value.
 */
package com.obdaria.moviesmafia.network.models.asyncDashboard

data class Author(
    val embeddable: Boolean,
    val href: String
)
