/*
 * Unlike Content, rendered is nullable and defaults to null, so callers must handle a missing
 * value.
 */
package com.obdaria.moviesmafia.network.models.postsData

data class Excerpt(
    val `protected`: Boolean,

    val rendered: String? = null
)
