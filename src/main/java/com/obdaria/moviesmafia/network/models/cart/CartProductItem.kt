/*
 * Holds one cart product line. Every property is mutable and has a default, so an item can be
 * created empty and filled in step by step.
 */
package com.obdaria.moviesmafia.network.models.cart

import com.obdaria.moviesmafia.network.models.asyncDashboard.Attribute
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value

/**
 * Price, old price and quantity are stored as strings. Value and originalProduct stay null until
 * set, and each instance gets its own empty selectedAttributes list.
 */
data class CartProductItem (
    var id:Int = 0,
    var parentId: Int = 0,
    var name: String = "",
    var price: String = "",
    var oldPrice: String = "",
    var imageUrl: String = "",
    var quantity: String = "",
    var attributes: String = "",
    var points: Int = 0,
    var onSale: Boolean = false,
    var averageRating : String= "",
    var ratingCount: Int = 0,
    var stockStatus: String = "",
    var inStock: Boolean = false,
    var isStockStatusVisible: Boolean = false,
    var value: Value? = null,
    var originalProduct: Value? = null,
    var variationId: String? = null,
    var selectedAttributes: ArrayList<Attribute> = arrayListOf()
)
