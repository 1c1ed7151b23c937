/*
 * Product height, length and width, each stored as a String rather than a number.
 */
package com.obdaria.moviesmafia.network.models.productDetail

data class Dimensions(
    val height: String,
    val length: String,
    val width: String
)
