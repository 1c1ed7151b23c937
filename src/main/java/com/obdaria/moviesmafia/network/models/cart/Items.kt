/*
 * One cart line: a quantity of a product, named by product and variation ids.
 */
package com.obdaria.moviesmafia.network.models.cart

data class Items (var quantity: Int, var variation_id: String, var product_id : String)
