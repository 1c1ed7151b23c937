/*
 * Wraps a single href string; Links keeps these in its self list.
 */
package com.obdaria.moviesmafia.network.models.countries

data class Self(
    val href: String
)
