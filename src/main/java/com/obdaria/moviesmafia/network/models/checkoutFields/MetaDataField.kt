/*
 * Holds one immutable key and value pair, both non-null strings.
 */
package com.obdaria.moviesmafia.network.models.checkoutFields

data class MetaDataField(
    val key: String,
    val value: String
)
