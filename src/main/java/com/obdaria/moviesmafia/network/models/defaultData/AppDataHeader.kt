package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

/** Same shape as App_data, used by the button and header colour objects. */
data class AppDataHeader(
    val type: String? = null,
    val angle: Float? = null,
    val colors: List<ColorItem>? = null
) : Serializable
