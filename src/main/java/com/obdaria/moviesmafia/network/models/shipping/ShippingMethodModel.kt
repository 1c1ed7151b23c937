package com.obdaria.moviesmafia.network.models.shipping

/** The destination address for which the available shipping methods are asked. */
data class ShippingMethodModel(
    val country: String = "",
    val state: String = "",
    val postcode: String = ""
)
