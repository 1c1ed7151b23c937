/*
 * Immutable data class wrapping a single href string, compared by value.
 */
package com.obdaria.moviesmafia.network.models.postDetailResponse

data class Collection(
    val href: String
)
