/*
 * Wraps a single non-null href string in an immutable data class.
 */
package com.obdaria.moviesmafia.network.models.postDetailResponse

data class WpPostType(
    val href: String
)
