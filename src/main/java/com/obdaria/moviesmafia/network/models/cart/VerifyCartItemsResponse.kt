package com.obdaria.moviesmafia.network.models.cart

/** Current stock and prices of the cart lines that were sent for verification. */
data class VerifyCartItemsResponse(
    val line_items: List<ResponseItems>? = null
)
