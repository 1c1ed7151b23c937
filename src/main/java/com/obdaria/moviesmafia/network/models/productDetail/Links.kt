/*
 * Groups the collection and self link lists; each Self holds one href.
 */
package com.obdaria.moviesmafia.network.models.productDetail

data class Links(
    val collection: List<Collection>,
    val self: List<Self>
)
