package com.obdaria.moviesmafia.network.models.shipping

/** One available shipping method; id is the instance id, cost and tax are decimal strings. */
data class ShippingMethodResponse(
    val id: String = "",
    val title: String = "",
    val method_id: String = "",
    val cost: String = "",
    val tax: String = ""
)
