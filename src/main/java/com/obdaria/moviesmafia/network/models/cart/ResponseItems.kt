/*
 * Per-item product data; every field is nullable and has a default, so it can be built with no
 * arguments. Prices stay as strings and stock_quantity is typed Any, so callers must parse or
 * check them before any arithmetic.
 */
package com.obdaria.moviesmafia.network.models.cart

data class ResponseItems(var stock_quantity: Any? = null,
                         var variation_id: String? = "",
                         var product_id : String? = "",
                         var on_sale: Boolean? = false,
                         var name: String? = "",
                         var type: String? = "",
                         var status: String? = "",
                         var price: String? = "",
                         var regular_price: String? = "",
                         var sale_price: String? = "",
                         var manage_stock: String? = "",
                         var stock_status: String? = "")
