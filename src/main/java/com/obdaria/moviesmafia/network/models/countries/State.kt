/*
 * Holds one immutable code and name pair; CountryDataItem keeps these in its states list.
 */
package com.obdaria.moviesmafia.network.models.countries

data class State(
    val code: String,
    val name: String
)
