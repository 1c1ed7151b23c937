/*
 * Pairs a protected flag with optional rendered text, which may be null.
 */
package com.obdaria.moviesmafia.network.models.postDetailResponse

data class Content(
    val `protected`: Boolean,
    val rendered: String? = null
)
