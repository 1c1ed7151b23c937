/*
 * Immutable href, name and templated flag, all required with no defaults.
 */
package com.obdaria.moviesmafia.network.models.pageDetailResponse

data class Cury(
    val href: String,
    val name: String,
    val templated: Boolean
)
