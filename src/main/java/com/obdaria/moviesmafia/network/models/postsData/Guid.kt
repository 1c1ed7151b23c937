/*
 * Wraps one rendered string; the data class supplies equals, hashCode and copy.
 */
package com.obdaria.moviesmafia.network.models.postsData

data class Guid(
    val rendered: String
)
