package com.obdaria.moviesmafia.network.models.pagesData

/**
 * Represents a version of a resource's predecessor in a version history.
 *
 * @property href The hyperlink reference to the predecessor version.
 * @property id The unique identifier of the predecessor version.
 */
data class PredecessorVersion(
    val href: String,
    val id: Int
)
