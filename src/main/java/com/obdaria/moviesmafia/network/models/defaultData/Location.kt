package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

/** Where an ad shows: a module (screen), an item id or "all"/"", and "top" or "bottom". */
data class Location(
    val module_name: String? = null,
    val item: String = "",
    val ad_position: String = ""
) : Serializable
