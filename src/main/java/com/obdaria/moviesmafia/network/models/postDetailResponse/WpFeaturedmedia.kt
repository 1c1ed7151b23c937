/*
 * Pairs an embeddable flag with an href string as one immutable value.
 */
package com.obdaria.moviesmafia.network.models.postDetailResponse

data class WpFeaturedmedia(
    val embeddable: Boolean,

    val href: String
)
