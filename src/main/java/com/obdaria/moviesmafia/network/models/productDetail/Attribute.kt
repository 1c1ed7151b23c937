/*
 * Immutable product attribute with its options, position, variation and visibility flags.
 */
package com.obdaria.moviesmafia.network.models.productDetail

data class Attribute(
    val id: Int,
    val name: String,
    val options: List<String>,
    val position: Int,
    val variation: Boolean,
    val visible: Boolean
)
