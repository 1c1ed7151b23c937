/*
 * Holds ad unit id, position, type and size strings, each empty by default; as a plain
 * Serializable class, equality is by identity.
 */
package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

class CartPageAd(
    val ad_unit_id: String? = "",
    val ad_position: String? = "",
    val ad_type: String? = "",
    val ad_size: String? = ""
) : Serializable
