/*
 * Holds two lists of href wrappers, one of Collection and one of Self.
 */
package com.obdaria.moviesmafia.network.models.countries

data class Links(
    val collection: List<Collection>,
    val self: List<Self>
)
