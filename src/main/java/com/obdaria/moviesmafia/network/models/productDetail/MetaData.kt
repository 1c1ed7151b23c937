/*
 * Holds one id, key and value entry, with value always a String.
 */
package com.obdaria.moviesmafia.network.models.productDetail

data class MetaData(
    val id: Int,
    val key: String,
    val value: String
)
