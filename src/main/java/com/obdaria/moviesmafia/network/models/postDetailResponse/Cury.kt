/*
 * Describes one named link whose templated flag marks whether href is a template.
 */
package com.obdaria.moviesmafia.network.models.postDetailResponse

data class Cury(
    val href: String,
    val name: String,
    val templated: Boolean
)
