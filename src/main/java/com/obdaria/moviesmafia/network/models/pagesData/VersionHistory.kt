package com.obdaria.moviesmafia.network.models.pagesData

/**
 * Represents the version history of a resource.
 *
 * @property count The number of versions available in the history.
 * @property href The hyperlink reference to the version history resource.
 */
data class VersionHistory(
    val count: Int,
    val href: String
)
