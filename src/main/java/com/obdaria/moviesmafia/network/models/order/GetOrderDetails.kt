package com.obdaria.moviesmafia.network.models.order

/** Request body asking for the current state of one order. */
data class GetOrderDetails(
    var order_id: String = ""
)
