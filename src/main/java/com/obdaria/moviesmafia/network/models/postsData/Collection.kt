/*
 * Wraps one required href string; the data class supplies equals and copy.
 */
package com.obdaria.moviesmafia.network.models.postsData

data class Collection(
    val href: String
)
