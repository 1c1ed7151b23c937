/*
 * Holds large and medium string variants, and neither field accepts null.
 */
package com.obdaria.moviesmafia.network.models.postsData

data class BlogImages(
    val large: String,

    val medium: String
)
