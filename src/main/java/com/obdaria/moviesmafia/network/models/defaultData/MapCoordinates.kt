/*
 * A latitude and longitude pair, each 0.0 unless given.
 */
package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

data class MapCoordinates(
    val latitude: Double? = 0.0,
    val longitude: Double? = 0.0
) : Serializable
