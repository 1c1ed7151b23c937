/*
 * Immutable pair of an href string and an embeddable flag, both required.
 */
package com.obdaria.moviesmafia.network.models.pageDetailResponse

data class Author(
    val embeddable: Boolean,
    val href: String
)
