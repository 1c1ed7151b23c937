package com.obdaria.moviesmafia.network.models.shipping

/** A coupon line of an order. */
data class Coupons(
    var code: String = "",
    var amount: String = ""
)
