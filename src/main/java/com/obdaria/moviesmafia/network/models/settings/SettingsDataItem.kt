package com.obdaria.moviesmafia.network.models.settings

import java.io.Serializable

/** One WooCommerce setting; value is a String or, for country lists, an array of codes. */
data class SettingsDataItem(
    val id: String? = null,
    val value: Any? = null
) : Serializable
