/*
 * Wraps a single href string; Links keeps these in its collection list.
 */
package com.obdaria.moviesmafia.network.models.countries

data class Collection(
    val href: String
)
