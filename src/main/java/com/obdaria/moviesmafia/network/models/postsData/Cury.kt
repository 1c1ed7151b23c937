/*
 * Holds an href, a name and a templated flag, and all three are required.
 */
package com.obdaria.moviesmafia.network.models.postsData

data class Cury(
    val href: String,

    val name: String,

    val templated: Boolean
)
