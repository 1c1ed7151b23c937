/*
 * Immutable category entry for a product, with id, name and slug.
 */
package com.obdaria.moviesmafia.network.models.productDetail

data class Category(
    val id: Int,
    val name: String,
    val slug: String
)
