/*
 * Holds two image strings, one large and one medium size.
 */
package com.obdaria.moviesmafia.network.models.postDetailResponse

data class BlogImages(
    val large: String,
    val medium: String
)
