/*
 * Mutable holder for one order line: product id, variation id and quantity, defaulting to empty
 * strings and zero so it can be built with no arguments.
 */
package com.obdaria.moviesmafia.network.models.order

data class ProductItems(
    var product_id: String = "",
    var quantity: Int = 0,
    var variation_id: String = ""
)
