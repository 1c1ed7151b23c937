package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

/** A solid colour or gradient: colors holds one or more stops. */
data class App_data(
    val type: String? = null,
    val angle: Float? = null,
    val colors: List<ColorItem>? = null
) : Serializable

/**
 * One colour stop; alpha defaults to 1f, which is fully opaque.
 */
data class ColorItem(
    val hex: String? = null,
    val alpha: Float? = 1f
) : Serializable
