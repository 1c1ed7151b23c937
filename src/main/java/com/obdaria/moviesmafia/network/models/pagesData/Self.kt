package com.obdaria.moviesmafia.network.models.pagesData

/**
 * Represents a link to the current resource.
 *
 * @property href The URI reference of the self link.
 */
data class Self(
    val href: String
)
