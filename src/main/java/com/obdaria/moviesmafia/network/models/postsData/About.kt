/*
 * Wraps one href string as an immutable value compared by content.
 */
package com.obdaria.moviesmafia.network.models.postsData

data class About(
    val href: String
)
