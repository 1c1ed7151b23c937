/*
 * Immutable holder for a single href string in product detail data.
 */
package com.obdaria.moviesmafia.network.models.productDetail

data class Collection(
    val href: String
)
